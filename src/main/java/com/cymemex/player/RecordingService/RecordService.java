/*
 * Records a live channel to a file on a background thread. onStartCommand builds the stream URL
 * from the saved account and base URL, works out the output file and an absolute end time, and
 * starts record. record copies the stream in 64 KiB chunks until that time, the end of the stream,
 * or the stopped flag that onDestroy sets. It then calls stopSelf with its own start id. onDestroy
 * disconnects the most recently opened connection, so a blocked read fails.
 */
package com.cymemex.player.RecordingService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.PreferencesHolder;

/** Records a live stream to a file; stopping the service ends the recording. */
public class RecordService extends Service {

    public volatile boolean stopped;
    public volatile HttpURLConnection connection;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Extras from the recording dialog: stream_id, name, file_name, duration (minutes), path. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String username = PreferencesHolder.getInstance(this).prefs.getString("username", "");
        String password = PreferencesHolder.getInstance(this).prefs.getString("password", "");
        // The live URL as PlayerActivity builds it for the "native" stream format.
        String streamUrl = AppSettings.getInstance(this).getBaseUrl() + "/" + username + "/" + password + "/"
                + intent.getIntExtra("stream_id", 0) + AppState.getStreamSuffix(this);
        File outputFile = new File(intent.getStringExtra("path"), intent.getStringExtra("file_name"));
        // Converts minutes to milliseconds in long arithmetic: 30 gives now plus 1,800,000. A
        // missing duration gives 0, so the loop ends before any read and the file stays empty.
        long endTime = System.currentTimeMillis() + intent.getIntExtra("duration", 0) * 60000L;
        Log.i("RecordService", "recording " + intent.getStringExtra("name") + " to " + outputFile);
        // Each recording keeps its own URL, file and end; its end stops the service only when no later one started.
        new Thread(() -> record(streamUrl, outputFile, endTime, startId), "record").start();
        // The service is not restarted with this intent if the system kills it.
        return START_NOT_STICKY;
    }

    /** Copies the stream until the duration ends, the stream ends or the service is stopped. */
    public final void record(String streamUrl, File outputFile, long endTime, int startId) {
        try {
            connection = (HttpURLConnection) new URL(streamUrl).openConnection();
            outputFile.getParentFile().mkdirs();
            // The connection opens before the file, so a failed connection leaves no output file,
            // though mkdirs above has already run.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[65536];
                // The stop flag and end time are only checked between reads, so a recording can
                // run past its end until the next chunk arrives.
                for (int n; !stopped && System.currentTimeMillis() < endTime && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // Stopping disconnects the stream, which ends a blocked read here.
            Log.w("RecordService", "recording ended: " + e);
        }
        stopSelf(startId);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            // Disconnected from a separate thread, so onDestroy does not wait for it.
            new Thread(c::disconnect).start();
        }
        super.onDestroy();
    }
}
