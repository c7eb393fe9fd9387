/*
 * Keeps downloaded branding images as files in the app's private files folder, one file per name.
 * syncImage writes into a ".part" file and renames it over the target only after the whole body
 * has been read. A failed or interrupted download therefore leaves the previous copy in place.
 * getFile gives the one path used for both writing and reading.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Local copies of the branding images (logo, background) named by the app config. */
public final class BrandingCache {
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), "branding_" + name);
    }

    /** Downloads url into the named copy; a blank url removes the copy. Throws on failure. */
    public static void syncImage(Context context, String name, String url) throws java.io.IOException {
        File target = getFile(context, name);
        // A null, empty or whitespace-only url counts as blank.
        if (url == null || url.trim().isEmpty()) {
            target.delete();
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Only status 200 is accepted, so other success codes such as 204 also throw.
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            File part = new File(target.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // If the rename fails, the partial file is removed and the old copy stays.
            if (!part.renameTo(target)) {
                part.delete();
                throw new java.io.IOException("cannot replace " + target);
            }
        } finally {
            conn.disconnect();
        }
    }
}
