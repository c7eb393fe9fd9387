/*
 * Connects and disconnects one WireGuard profile through GoBackend, using a preference as the
 * record of which profile is up. connect() takes down any recorded tunnel, raises the new one,
 * records its name and refreshes the view. disconnect() lowers the recorded tunnel and clears the
 * record. refreshStatus() derives the connected flag and both labels from that record alone, not
 * from the backend.
 */
package com.cymemex.player.vpnFiles;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymemex.player.R;

import com.wireguard.android.backend.GoBackend;

import unnamed.PreferencesHolder;
import unnamed.VpnClickListener;
import unnamed.WireGuardClickListener;

/**
 * WireGuard screen for the profile in the "profile" extra. The tunnel is the backend's; the
 * connection state is the profile name saved under "wg_connected_profile_name".
 */
public class WireGuardConnectionActivity extends AppCompatActivity {

    public static int requestCode;

    public boolean connected;
    public PreferencesHolder prefsHolder;
    /** The selected profile; null when none is selected. */
    public WgProfile profile;

    private TextView statusView;
    private Button connectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireguard_connection);
        prefsHolder = PreferencesHolder.getInstance(this);
        statusView = findViewById(R.id.tv_wg_status);
        connectButton = findViewById(R.id.btn_wg_connect);
        findViewById(R.id.backButton).setOnClickListener(new WireGuardClickListener(this, 0));
        connectButton.setOnClickListener(new WireGuardClickListener(this, 1));
        // The profile must be read before the start button label is built from its name.
        profile = (WgProfile) getIntent().getSerializableExtra("profile");
        Button startButton = findViewById(R.id.btn_wg_start);
        startButton.setText(getString(R.string.wg_connect, profile.getProfileName()));
        startButton.setOnClickListener(new VpnClickListener(5, this, null));
        refreshStatus();
    }

    public final void connect() {
        // One tunnel at a time: a profile still up is taken down first.
        if (prefsHolder.prefs.contains("wg_connected_profile_name")) disconnect();
        // A new backend object is made for each call; the tunnel is addressed by profile name, so
        // the name passed here is the one disconnect() later takes down.
        new GoBackend(this).setState(profile.getProfileName(), true, profile.getConfig());
        prefsHolder.prefs.edit().putString("wg_connected_profile_name", profile.getProfileName()).apply();
        refreshStatus();
    }

    public final void disconnect() {
        // When no name is recorded, the empty string is passed as the tunnel name.
        new GoBackend(this).setState(prefsHolder.prefs.getString("wg_connected_profile_name", ""), false, null);
        prefsHolder.prefs.edit().remove("wg_connected_profile_name").apply();
    }

    /** Reads the saved state and shows it. */
    public final void refreshStatus() {
        String name = prefsHolder.prefs.getString("wg_connected_profile_name", "");
        // Example: a stored "home" gives connected true, the connected status text with home, and
        // the button label wg_disconnect; no stored name gives the disconnected text and
        // wg_refresh.
        connected = name != null && !name.isEmpty();
        statusView.setText(connected ? getString(R.string.wg_status_connected, name) : getString(R.string.wg_status_disconnected));
        connectButton.setText(connected ? R.string.wg_disconnect : R.string.wg_refresh);
    }
}
