/*
 * Runs a one-shot HEAD probe on a worker thread, then posts itself again as type 1, so
 * setupExoPlayer always runs on the UI thread after the probe, whether the probe succeeded, failed
 * or threw.
 */
package unnamed;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Type 0 (worker thread): asks the stream URL once with the player's default agent; a server
 * that refuses it (403, 406) gets the browser user agent. Then type 1 builds the player on the
 * UI thread, whatever the answer.
 */
public final class ProxyCheckTask implements Runnable {
    public final PlayerActivity activity;
    public final String url;
    public final int type;

    public ProxyCheckTask(PlayerActivity activity, String url, int type) {
        this.activity = activity;
        this.url = url;
        this.type = type;
    }

    @Override
    public final void run() {
        if (this.type == 1) {
            this.activity.setupExoPlayer();
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            // HEAD returns only the status and headers, so the probe downloads no stream bytes.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            if (code == 403 || code == 406) {
                // Only 403 and 406 set the flag; any other code, or an exception, leaves it as it
                // was.
                this.activity.useBrowserUserAgent = true;
            }
        } catch (Exception ignored) {
            // The player reports any real failure itself.
        } finally {
            // Disconnecting in finally releases the connection even when getResponseCode throws.
            if (connection != null) connection.disconnect();
        }
        this.activity.runOnUiThread(new ProxyCheckTask(this.activity, this.url, 1));
    }
}
