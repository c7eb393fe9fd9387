/*
 * Shows the stored WireGuard profiles and lets the user import one by URL, through a dialog built
 * once in onCreate and reused. The import button hands urlInput to ModeClickListener, which
 * reports back through onConfigImported. That method hides the progress view and then either shows
 * a failure toast or opens the connection screen with the new profile. Every profile, stored or
 * imported, reaches WireGuardConnectionActivity through openProfile as a serialized extra.
 */
package com.cymemex.player.vpnFiles;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import unnamed.ModeClickListener;
import unnamed.VpnClickListener;

/** WireGuard VPN screen: the app config's WireGuard profiles and an import from a URL; a profile opens the connection screen. */
public class WireGuardActivity extends BaseActivity {
    public Dialog importDialog;
    public View progressView;
    public EditText urlInput;
    // Last config text imported from a URL (null when the download failed).
    public String importedConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireguard);
        progressView = findViewById(R.id.pb_wg_import);
        VpnConnectionActivity.showProfiles(this, "wireguard_profiles", 3);
        importDialog = new Dialog(this);
        importDialog.setContentView(R.layout.dialog_wg_import);
        urlInput = importDialog.findViewById(R.id.et_wg_url);
        // Any ModeClickListener code past 18 is its WireGuard URL import.
        importDialog.findViewById(R.id.btn_wg_import).setOnClickListener(new ModeClickListener(19, this, urlInput));
        findViewById(R.id.btn_wg_import_url).setOnClickListener(new VpnClickListener(4, this, null));
    }

    /** The imported profile is named after the URL's last path segment. */
    public void onConfigImported(String config) {
        importedConfig = config;
        progressView.setVisibility(View.GONE);
        if (config == null) {
            Toast.makeText(this, R.string.wg_import_failed, Toast.LENGTH_SHORT).show();
        } else {
            // The name comes from the URL text still in urlInput, after trimming. For example, a
            // URL ending in /vpn/home.conf names the profile home.conf, and a URL with no path
            // gives a null name.
            openProfile(new WgProfile(Uri.parse(urlInput.getText().toString().trim()).getLastPathSegment(), config));
        }
    }

    public final void openProfile(WgProfile profile) {
        startActivity(new Intent(this, WireGuardConnectionActivity.class).putExtra("profile", profile));
    }
}
