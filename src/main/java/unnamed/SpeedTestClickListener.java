/*
 * A click on the run button disables it, resolves the target server, and runs three measurements
 * in order on a background thread: ping, download, then upload. Each result is posted to the UI
 * thread as it arrives. Any failure ends the run with the failed message. Both outcomes re-enable
 * the button, and nothing else allows another run.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.SpeetTestActivity;
import com.cymemex.player.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Speed test screen: 0 back, 1 run the test. The test measures against the server in the app setting
 * {@code speed_test_url}, or the panel's base URL when that is blank, on its {@code __down?bytes=N}
 * and {@code __up} endpoints: ping (time to the first answer of an empty download), download
 * (DOWNLOAD_BYTES asked, read for at most 8 s) and upload (1 MB posted).
 */
public final class SpeedTestClickListener implements View.OnClickListener {
    private static final int UPLOAD_BYTES = 1 << 20;
    private static final long DOWNLOAD_MS = 8000;
    private static final int DOWNLOAD_BYTES = 10_000_000;

    public final SpeetTestActivity activity;
    public final int code;

    public SpeedTestClickListener(SpeetTestActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        if (code == 0) {
            activity.finish();
            return;
        }
        // A test is running (performClick, e.g. from the TV Enter key, ignores the disabled state).
        if (!activity.testButton.isEnabled()) return;
        AppSettings settings = AppSettings.getInstance(activity);
        String url = settings.prefs.getString("speed_test_url", "");
        // A null or blank setting falls back to the panel base URL; otherwise the trimmed value is
        // used.
        final String target = url == null || url.trim().isEmpty() ? settings.getBaseUrl() : url.trim();
        // The button is disabled before the thread starts, so a second click during the run
        // returns at the check above.
        activity.testButton.setEnabled(false);
        activity.messageText.setText(R.string.speed_test_running);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runTest(target);
            }
        }, "speed-test").start();
    }

    private void runTest(String target) {
        try {
            long start = System.currentTimeMillis();
            // Ping time covers opening the connection and waiting for the status code, since
            // getResponseCode sends the request; anything but 200 aborts the whole test.
            HttpURLConnection ping = open(target + "/__down?bytes=0");
            if (ping.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("no speed-test server");
            final long pingMs = System.currentTimeMillis() - start;
            ping.disconnect();
            show(activity.pingText, activity.getString(R.string.speed_test_ms, pingMs), -1);

            HttpURLConnection down = open(target + "/__down?bytes=" + DOWNLOAD_BYTES);
            long bytes = 0;
            start = System.currentTimeMillis();
            try (InputStream in = down.getInputStream()) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) != -1 && System.currentTimeMillis() - start < DOWNLOAD_MS) bytes += n;
            }
            down.disconnect();
            // Example: 10,000,000 bytes in 8000 ms is 80 megabits over 8 s, shown as 10 Mbps.
            double downMbps = mbps(bytes, System.currentTimeMillis() - start);
            show(activity.downloadText, activity.getString(R.string.speed_test_mbps, downMbps), downMbps);

            HttpURLConnection up = open(target + "/__up");
            up.setDoOutput(true);
            up.setRequestMethod("POST");
            // Fixed-length mode streams the 1 MiB of zeros without buffering the whole body first.
            up.setFixedLengthStreamingMode(UPLOAD_BYTES);
            start = System.currentTimeMillis();
            try (OutputStream out = up.getOutputStream()) {
                out.write(new byte[UPLOAD_BYTES]);
            }
            if (up.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("upload refused");
            // Upload time runs until the server's status arrives; for example, 1,048,576 bytes in
            // 2000 ms gives about 4.19 Mbps.
            double upMbps = mbps(UPLOAD_BYTES, System.currentTimeMillis() - start);
            up.disconnect();
            show(activity.uploadText, activity.getString(R.string.speed_test_mbps, upMbps), upMbps);
            done(R.string.speed_test_done);
        } catch (Exception e) {
            done(R.string.speed_test_failed);
        }
    }

    /**
     * Six-second connect and read timeouts, so a stalled server throws and the run reports
     * failure.
     */
    private static HttpURLConnection open(String target) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setConnectTimeout(6000);
        c.setReadTimeout(6000);
        c.setUseCaches(false);
        return c;
    }

    private static double mbps(long bytes, long ms) {
        // A zero elapsed time is treated as 1 ms to avoid dividing by zero.
        return bytes * 8.0 / 1_000_000.0 / (Math.max(ms, 1) / 1000.0);
    }

    // Posts a result; a speed also moves the needle over the 240-degree dial (-120 = 0, +120 = full).
    private void show(final android.widget.TextView view, final String text, final double speed) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
                // Ping passes -1, so it updates its text without moving the needle.
                if (speed >= 0) activity.speedBarImage.setRotation(SpeetTestActivity.speedToBarProgress(activity, speed) - 120);
            }
        });
    }

    /**
     * Runs on the UI thread and re-enables the button whether the test succeeded or failed.
     */
    private void done(final int messageId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.messageText.setText(messageId);
                activity.testButton.setEnabled(true);
            }
        });
    }
}
