/*
 * loadBackground returns at once for a null view or for a path that is null, blank or "default". A
 * cache hit is set as the background on the calling thread; a miss queues a BackgroundTask on a
 * single background thread, which gets the application context and only a weak reference to the
 * view. The static cache fields are shared by every caller and are read under the class lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets the selected wallpaper as a view's background, reusing the cached
 * drawable while the wallpaper path and screen size stay the same.
 */
public abstract class ViewBackgroundLoader {

    /**
     * With one worker thread, queued loads run one after another in the order they were submitted.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    // Cache
    public static BitmapDrawable cachedBackground;
    public static String cachedWallpaperPath;
    public static int cachedWidth;
    public static int cachedHeight;

    public static void loadBackground(View view) {
        if (view == null) return;

        String path = AppState.themeImage;

        if (path == null || path.trim().isEmpty() || "default".equals(path)) {
            return;
        }

        Context context = view.getContext();

        // ---- CHECK CACHE FIRST (synchronized for thread safety) ----
        BitmapDrawable cached = null;
        // Reading under the class lock keeps the four cache fields consistent with each other only
        // if code that updates them takes the same lock.
        synchronized (ViewBackgroundLoader.class) {
            // Size is compared in pixels, so a rotation that turns a cached 1080x1920 into
            // 1920x1080 counts as a miss.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (cachedBackground != null
                    && path.equals(cachedWallpaperPath)
                    && cachedWidth == dm.widthPixels
                    && cachedHeight == dm.heightPixels) {
                cached = cachedBackground;
            }
        }

        if (cached != null) {
            view.setBackground(cached);
            return;
        }

        // The weak reference lets the view be garbage collected if nothing else holds it before
        // the load finishes.
        WeakReference<View> ref = new WeakReference<>(view);
        Context appContext = view.getContext().getApplicationContext();

        executor.execute(new BackgroundTask(appContext, path, 0, ref));
    }
}
