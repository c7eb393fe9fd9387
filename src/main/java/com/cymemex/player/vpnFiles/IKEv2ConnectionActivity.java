/*
 * Lists IKEv2 profiles as buttons, asks for confirmation when one is picked, and connects it
 * through VpnStateService. confirmConnect keeps the picked profile in selectedProfile and
 * onDialogConfirmed reads it back, so a confirm must come first. The state line shows the
 * service's profile name and state on start when a profile is already known, and again right after
 * connecting.
 */
package com.cymemex.player.vpnFiles;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import org.json.JSONObject;
import org.strongswan.android.logic.VpnStateService;

import unnamed.DialogCloseListener;
import unnamed.ModeClickListener;

/** IKEv2 VPN screen: the app config's IKEv2 profiles; a profile connects after a confirm and its state shows. */
public class IKEv2ConnectionActivity extends BaseActivity {
    public TextView stateText;
    /** The profile (name + config) the confirm dialog is about. */
    public JSONObject selectedProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikev2_connection);
        stateText = findViewById(R.id.tv_ikev2_state);
        // Profile buttons pass code 6 and the profile to VpnClickListener; no buttons appear when
        // the preference is absent or cannot be parsed.
        VpnConnectionActivity.showProfiles(this, "ikev2_profiles", 6);
        if (VpnStateService.getProfileName() != null) showState();
    }

    /** Asks before connecting; "yes" is ModeClickListener 9. */
    public final void confirmConnect(JSONObject profile) {
        selectedProfile = profile;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.playera_add_alert_box);
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(getString(R.string.ikev2_connect_confirm, profile.optString("name")));
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new ModeClickListener(9, this, dialog));
        dialog.findViewById(R.id.btn_no).setOnClickListener(new DialogCloseListener(dialog, 22));
        dialog.show();
    }

    /** The confirmation dialog was accepted. */
    public void onDialogConfirmed() {
        VpnStateService.connect(selectedProfile.optString("name"), selectedProfile.optString("config"));
        showState();
    }

    private void showState() {
        // Uses the state enum's constant name, so the text shows the raw state name.
        stateText.setText(getString(R.string.ikev2_state, VpnStateService.getProfileName(), VpnStateService.getState().name()));
    }
}
