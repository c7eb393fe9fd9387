package com.cymemex.player.vpnFiles;

import com.cymemex.player.utility.BaseActivity;

/** IKEv2 VPN screen; the screen itself comes with the VPN job. */
public class IKEv2ConnectionActivity extends BaseActivity {
    /** The confirmation dialog was accepted. */
    public void onDialogConfirmed() {
    }
}
