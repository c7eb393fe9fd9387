/*
 * Builds the OpenVPN screen from profiles stored in preferences, hands a chosen profile to
 * OpenVPNService, and reflects the service's broadcasts in an icon, a state line, a stats line and
 * an error line. Two VpnStateReceiver instances are registered on every resume and removed on
 * every pause: one for connectivity changes and one for the service's connection state. The static
 * showProfiles is shared with the WireGuard and IKEv2 screens, which differ only in preference key
 * and click code. Disconnecting goes through a confirm dialog first.
 */
package com.cymemex.player.vpnFiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.blinkt.openvpn.core.OpenVPNService;
import unnamed.ActionClickListener;
import unnamed.AppSettings;
import unnamed.DialogCloseListener;
import unnamed.VpnClickListener;
import unnamed.VpnStateReceiver;

/**
 * OpenVPN screen: lists the app config's OpenVPN profiles, connects one, and shows the connection
 * state and traffic stats the VPN service broadcasts; leads to the WireGuard and IKEv2 screens.
 */
public class VpnConnectionActivity extends BaseActivity {

    // 1 while connected, 0 otherwise.
    public static int statusCode;

    public final int connectedIcon = R.drawable.ic_vpn_connected;
    public final int disconnectedIcon = R.drawable.ic_vpn_disconnected;

    public ImageView statusIcon;
    public TextView stateText;
    public TextView statsText;
    public TextView errorText;
    public VpnStateReceiver networkReceiver;
    public VpnStateReceiver stateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_connection);
        statusIcon = findViewById(R.id.iv_vpn_status);
        stateText = findViewById(R.id.tv_vpn_state);
        statsText = findViewById(R.id.tv_vpn_stats);
        errorText = findViewById(R.id.tv_vpn_error);
        showProfiles(this, "vpn_profiles", 0);
        // Code 1 with no payload is the disconnect button; code 2 carries the target screen class,
        // so WireGuard and IKEv2 share one branch.
        findViewById(R.id.btn_vpn_disconnect).setOnClickListener(new VpnClickListener(1, this, null));
        findViewById(R.id.btn_vpn_wireguard).setOnClickListener(new VpnClickListener(2, this, WireGuardActivity.class));
        findViewById(R.id.btn_vpn_ikev2).setOnClickListener(new VpnClickListener(2, this, IKEv2ConnectionActivity.class));
    }

    /**
     * One button per profile the splash stored under key (a JSON list of name + config text) in
     * the screen's ll_vpn_profiles; a click is VpnClickListener code with the profile.
     */
    public static void showProfiles(Activity screen, String key, int code) {
        // Every screen that calls this must contain an ll_vpn_profiles container, because the
        // buttons are appended to it.
        LinearLayout list = screen.findViewById(R.id.ll_vpn_profiles);
        JSONArray profiles;
        try {
            // A missing key yields the empty string, which the JSON parser rejects, so a fresh
            // install ends here with no buttons. Example: a stored
            // [{"name":"Home","config":"..."}] gives one button labelled Home.
            profiles = new JSONArray(AppSettings.getInstance(screen).prefs.getString(key, ""));
        } catch (JSONException e) {
            return; // nothing stored yet
        }
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profile = profiles.optJSONObject(i);
            Button button = new Button(screen);
            button.setText(profile.optString("name"));
            // The listener keeps the whole profile object, so the click can read both the name and
            // the config without another lookup.
            button.setOnClickListener(new VpnClickListener(code, screen, profile));
            list.addView(button);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New receivers are created on each resume; the code 0 or 1 tells VpnStateReceiver which
        // kind of broadcast it handles.
        networkReceiver = new VpnStateReceiver(this, 0);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // ics-openvpn broadcasts its state and byte counts under this action.
        stateReceiver = new VpnStateReceiver(this, 1);
        androidx.core.content.ContextCompat.registerReceiver(this, stateReceiver, new IntentFilter("connectionState"),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        // These must mirror onResume: unregistering a receiver that was never registered throws,
        // so the two unregistrations stay paired with the two registrations.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(stateReceiver);
        super.onPause();
    }

    public final void setStatus(int icon, boolean connected) {
        statusIcon.setImageResource(icon);
        // The field is static, so the last known connection state outlives this Activity.
        statusCode = connected ? 1 : 0;
    }

    public final void updateState(String state) {
        stateText.setText(state);
    }

    public final void updateStats(String duration, String lastPacketReceive, String byteIn, String byteOut) {
        // All four values arrive as ready-formatted strings and fill the vpn_stats format in this
        // order.
        statsText.setText(getString(R.string.vpn_stats, duration, lastPacketReceive, byteIn, byteOut));
    }

    public final void showError(String message) {
        errorText.setText(message);
    }

    public final void connect(JSONObject profile) {
        OpenVPNService.connect(this, profile.optString("name"), profile.optString("config"));
    }

    /** Asks before disconnecting; "yes" is ActionClickListener's default branch. */
    public final void confirmDisconnect() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.playera_add_alert_box);
        ((TextView) dialog.findViewById(R.id.tv_description)).setText(R.string.vpn_disconnect_confirm);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new ActionClickListener(14, this, dialog));
        dialog.findViewById(R.id.btn_no).setOnClickListener(new DialogCloseListener(dialog, 21));
        dialog.show();
    }

    /** The service reports the disconnected state. */
    public final void disconnect() {
        // The icon and statusCode switch to disconnected before the service call, without waiting
        // for its broadcast.
        setStatus(disconnectedIcon, false);
        OpenVPNService.disconnect(this);
    }
}
