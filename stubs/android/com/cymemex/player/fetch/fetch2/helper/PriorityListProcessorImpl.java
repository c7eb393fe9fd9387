/** Stand-in for the Fetch download library's PriorityListProcessorImpl: starts queued downloads by priority, up to the concurrent limit. */
package com.cymemex.player.fetch.fetch2.helper;

import android.util.Log;

import com.cymemex.player.fetch.fetch2.Download;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.fetch.fetch2.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PriorityListProcessorImpl {

    private final FetchConfiguration configuration;
    private final List<Download> downloads;
    private final ExecutorService executor;
    private int running;

    public PriorityListProcessorImpl(FetchConfiguration configuration, List<Download> downloads) {
        this.configuration = configuration;
        this.downloads = downloads;
        this.executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
    }

    /** Starts the highest-priority queued downloads while fewer than the limit are running. */
    public final void processNext() {
        synchronized (downloads) {
            while (running < configuration.concurrentLimit) {
                Download next = null;
                for (Download d : downloads) {
                    if (d.status == Status.QUEUED
                            && (next == null || d.request.getPriority().ordinal() > next.request.getPriority().ordinal())) {
                        next = d;
                    }
                }
                if (next == null) {
                    return;
                }
                next.status = Status.DOWNLOADING;
                running++;
                final Download download = next;
                executor.execute(() -> run(download));
            }
        }
    }

    /**
     * A failed download stays FAILED with no retry, and an interrupted one would start over from
     * the first byte; the library can retry and resume.
     */
    private void run(Download download) {
        try {
            save(download);
            download.status = Status.COMPLETED;
        } catch (IOException | RuntimeException e) {
            download.status = Status.FAILED;
            if (configuration.loggingEnabled) {
                Log.e("Fetch", "download failed: " + download.getFile(), e);
            }
        }
        synchronized (downloads) {
            running--;
        }
        processNext();
    }

    /**
     * No progress is reported while bytes are copied, whereas the library updates a download's
     * progress as it goes.
     */
    private static void save(Download download) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(download.getUrl()).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            File file = new File(download.getFile());
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
