package com.cymemex.player.vpnFiles;

import android.app.Dialog;
import android.view.View;

import com.cymemex.player.utility.BaseActivity;

/** WireGuard VPN screen; the screen itself comes with the VPN job. */
public class WireGuardActivity extends BaseActivity {
    public Dialog importDialog;
    public View progressView;
    // Last config text imported from a URL (null when the download failed).
    public String importedConfig;

    public void onConfigImported(String config) {
        importedConfig = config;
        progressView.setVisibility(View.GONE);
    }
}
