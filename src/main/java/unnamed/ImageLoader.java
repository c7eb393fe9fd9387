/*
 * Loads images into views through one shared instance. On the main thread, run checks an LRU
 * memory cache keyed by URL and target size; on a miss it shows the loading drawable and sends the
 * read and decode to a three-thread pool. Results come back through a main-looper Handler to
 * deliver, which applies them only while the view still waits for the same key, so a reused list
 * row keeps its newest image. A blank URL or any failure shows the error drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's small image loader: loads an http(s) URL, a file path or a content/file Uri into an
 * ImageView on a background thread, with placeholder and error drawables and a memory cache.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context appContext;
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * At most three reads and decodes run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The key each view waits for, so a recycled view does not get an older request's image. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    private ImageLoader(Context context) {
        this.appContext = context.getApplicationContext();
        // The cache budget is an eighth of the heap in KB: a 256 MB heap gives 262144 / 8 = 32768
        // KB.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.memoryCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in KB to match the KB budget, so eviction starts near that
                // much memory.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that racing first calls still build one instance. Contexts passed on later
     * calls are ignored.
     */
    public static synchronized ImageLoader with(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public final ImageLoadRequest load(String url) {
        return new ImageLoadRequest(this, url);
    }

    /** Runs a request; a null view only warms the cache. Called on the main thread. */
    final void run(ImageLoadRequest request, ImageView view) {
        // Size is part of the key, so one URL requested at 200x100 and at 400x200 is cached twice.
        final String key = request.url + "@" + request.targetWidth + "x" + request.targetHeight;
        Bitmap cached = request.url == null ? null : this.memoryCache.get(key);
        if (view != null) {
            // Set before the cache check, so this request supersedes any older one still loading
            // for the same view.
            this.pending.put(view, key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            if (request.loadingPlaceholder != 0) view.setImageResource(request.loadingPlaceholder);
        }
        // A cache hit with no view ends here, since there is nothing to show.
        if (cached != null) return;
        if (request.url == null || request.url.trim().isEmpty()) {
            // A blank URL shows the error drawable at once, with no background work.
            deliver(request, view, key, null);
            return;
        }
        this.executor.execute(() -> {
            Bitmap bitmap = null;
            // Any exception or OutOfMemoryError leaves bitmap null, so even a huge image counts as
            // a failed load instead of a crash.
            try {
                bitmap = decode(read(request.url.trim()), request.targetWidth, request.targetHeight);
            } catch (Exception | OutOfMemoryError ignored) {
                // Delivered as a failure: the error drawable is shown.
            }
            // Failures are not cached, so the same URL is tried again next time.
            if (bitmap != null) this.memoryCache.put(key, bitmap);
            final Bitmap result = bitmap;
            // pending and the view are touched only on the main thread.
            this.mainHandler.post(() -> deliver(request, view, key, result));
        });
    }

    private void deliver(ImageLoadRequest request, ImageView view, String key, Bitmap bitmap) {
        // Warm-only loads and superseded requests stop here, and the view keeps whatever the newer
        // request set.
        if (view == null || !key.equals(this.pending.get(view))) return;
        this.pending.remove(view);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (request.errorPlaceholder != 0) {
            view.setImageResource(request.errorPlaceholder);
        }
    }

    private byte[] read(String url) throws Exception {
        InputStream in;
        HttpURLConnection connection = null;
        // URL kinds are told apart by prefix. Anything that is not http(s), content, file or
        // android.resource is opened as a plain file path.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            in = connection.getInputStream();
        } else if (url.startsWith("content:") || url.startsWith("file:") || url.startsWith("android.resource:")) {
            in = this.appContext.getContentResolver().openInputStream(Uri.parse(url));
        } else {
            in = new FileInputStream(url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole body is read into memory before decoding.
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            // Runs even when reading fails, closing the stream and any connection.
            in.close();
            if (connection != null) connection.disconnect();
        }
    }

    /** Decodes, sampled down so the image is not much larger than the requested size (if any). */
    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without both target sizes, the image is decoded at full size.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            // A bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // The sample doubles while the next halving still covers the target. A 2000x1000 image
            // for 300x200 stops at 4, which decodes to about 500x250.
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
