package com.cymemex.player.vpnFiles;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import unnamed.VpnStateReceiver;

/** OpenVPN screen: shows the connection state and traffic stats the VPN service broadcasts. */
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new VpnStateReceiver(this, 0);
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // ics-openvpn broadcasts its state and byte counts under this action.
        stateReceiver = new VpnStateReceiver(this, 1);
        registerReceiver(stateReceiver, new IntentFilter("connectionState"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkReceiver);
        unregisterReceiver(stateReceiver);
        super.onPause();
    }

    public final void setStatus(int icon, boolean connected) {
        statusIcon.setImageResource(icon);
        statusCode = connected ? 1 : 0;
    }

    public final void updateState(String state) {
        stateText.setText(state);
    }

    public final void updateStats(String duration, String lastPacketReceive, String byteIn, String byteOut) {
        statsText.setText(getString(R.string.vpn_stats, duration, lastPacketReceive, byteIn, byteOut));
    }

    public final void showError(String message) {
        errorText.setText(message);
    }

    /** No device VPN runs in this build (OpenVPN is a stand-in), so only the screen is reset. */
    public final void disconnect() {
        setStatus(disconnectedIcon, false);
        updateState(getString(R.string.vpn_state_disconnected));
    }
}
