/*
 * Gives every screen that extends it the app language and notices when the network is lost.
 * attachBaseContext wraps the base context with the saved language before the activity uses it.
 * onCreate registers a NetworkWatcher for networks with internet access, and onDestroy unregisters
 * it. onResume and onPause keep isActive current. A change flagged in pendingNetworkChange while
 * the screen was inactive is replayed on the next resume: it reads the current connection state
 * and calls onNetworkChanged, which subclasses may override.
 */
package com.cymemex.player.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cymemex.player.R;

import java.util.Locale;

import unnamed.PlayerSettings;
import unnamed.NetworkWatcher;

/**
 * Base of the app's screens: applies the chosen app language and tells the screen when the
 * network comes and goes (NetworkWatcher mode 0), deferring the news while the screen is paused.
 */
public class BaseActivity extends AppCompatActivity {
    /** True between onResume and onPause. */
    public boolean isActive;
    /** The network changed while the screen was not active; handled on the next resume. */
    public boolean pendingNetworkChange;
    private NetworkWatcher networkWatcher;

    /** The app language code chosen in the settings, or null for the device language. */
    public static String getLanguage(Context context) {
        String code = PlayerSettings.getInstance(context).prefs.getString("language", "");
        // No saved value, or a cleared one, gives null, so the device language applies.
        return code.isEmpty() ? null : code;
    }

    /** Saves the app language; screens created from now on use it. */
    public static void setLanguage(Context context, String code) {
        // Null is stored as an empty value, which getLanguage reads back as null. Screens already
        // created keep their language until they are recreated, since only attachBaseContext
        // applies it.
        PlayerSettings.getInstance(context).prefs.edit().putString("language", code == null ? "" : code).apply();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so resources resolve in the chosen language from the start. With
        // "de" saved, the screen's strings come from the German resources where they exist.
        String code = getLanguage(newBase);
        if (code != null) {
            // Copies the current configuration, so only the locale changes.
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(new Locale(code));
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            this.networkWatcher = new NetworkWatcher(0, this);
            try {
                // On failure networkWatcher is left null, and onDestroy checks that before
                // unregistering.
                cm.registerNetworkCallback(new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), this.networkWatcher);
            } catch (RuntimeException e) {
                // Without ACCESS_NETWORK_STATE or with too many callbacks the screen works without the notice.
                this.networkWatcher = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isActive = true;
        if (this.pendingNetworkChange) {
            this.pendingNetworkChange = false;
            // Only the fact of a change was kept, so the current state is read again.
            onNetworkChanged(isNetworkConnected());
        }
    }

    @Override
    protected void onPause() {
        this.isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.networkWatcher != null) {
            try {
                ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(this.networkWatcher);
            } catch (RuntimeException ignored) {
                // Already unregistered.
            }
            // Dropped so the activity no longer holds the callback, and a repeated call skips
            // unregistering.
            this.networkWatcher = null;
        }
        super.onDestroy();
    }

    /** Called on the UI thread when the network is gained (true) or lost (false) while active. */
    public void onNetworkChanged(boolean available) {
        // Only a loss shows the toast. A gain does nothing here, so a subclass must override this
        // to react to it.
        if (!available) {
            Toast.makeText(this, R.string.check_connection, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null service or no active network reads as disconnected.
        return info != null && info.isConnected();
    }
}
