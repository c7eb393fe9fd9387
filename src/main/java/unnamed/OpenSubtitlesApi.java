/*
 * Talks to the subtitles REST service over HttpURLConnection and keeps subtitle files in the app
 * cache. request sends one blocking call carrying the API key, an optional bearer token and an
 * optional JSON body, and returns the status and body text. buildSearchQuery builds the search
 * parameters, and pickFileId chooses a file from the search reply. Because request blocks, it must
 * run off the main thread; postError moves error reports back onto the main thread through the
 * shared handler.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** OpenSubtitles REST client ("OpenSubtitlesManager"); BackgroundTask 17 runs a lookup with it. */
public final class OpenSubtitlesApi {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String userAgent;

    public OpenSubtitlesApi(Context context, String userAgent) {
        // The application context is stored so the client does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    /** Cache file of a subtitle for one request and language, or null without a cache dir. */
    public final File getSubtitleFile(String cacheKey, String lang) {
        File dir = new File(context.getCacheDir(), "subtitles");
        // mkdirs runs only when the folder is missing; if it also fails, no path is returned.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Every character other than a letter, digit, dot, underscore or hyphen becomes an
        // underscore. For example, key "Show: S1/E2" with lang "en" gives "Show__S1_E2_en.srt".
        return new File(dir, (cacheKey + "_" + lang).replaceAll("[^A-Za-z0-9._-]", "_") + ".srt");
    }

    public final HttpResult request(String method, String url, String apiKey, String bearer, String json) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // Allows 15 s to connect and 20 s per read; a timeout reaches the caller as an
            // IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Api-Key", apiKey);
            if (bearer != null) {
                conn.setRequestProperty("Authorization", "Bearer " + bearer);
            }
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("User-Agent", userAgent);
            if (json != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                // The body is written before getResponseCode, so it goes out with the request;
                // try-with-resources closes the stream once it is written.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which may be null; in
            // that case the body stays an empty string.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            // Any HTTP status is returned rather than thrown, so callers must check the code; only
            // transport failures raise exceptions.
            return new HttpResult(code, body.toString("UTF-8"));
        } finally {
            // Runs after a normal return and after an exception alike.
            conn.disconnect();
        }
    }

    public final void postError(SubtitleCallback cb, String message) {
        // The callback always runs on the main looper, so it may update views.
        mainHandler.post(() -> cb.onSubtitleError(message));
    }

    public static String buildSearchQuery(SubtitleRequest req, String lang) {
        StringBuilder q = new StringBuilder("languages=").append(Uri.encode(lang))
                .append("&query=").append(Uri.encode(req.query));
        // Season and episode are sent only when the season is above zero. Season 2, episode 5 adds
        // "&season_number=2&episode_number=5", while season 0 sends only the language and query.
        if (req.season > 0) {
            q.append("&season_number=").append(req.season).append("&episode_number=").append(req.episode);
        }
        return q.toString();
    }

    /** First file_id of a result in the language (else of any result); 0 when there is none. */
    public static int pickFileId(String json, String lang) throws org.json.JSONException {
        JSONArray data = new JSONObject(json).optJSONArray("data");
        int fallback = 0;
        // A missing data array skips the loop and yields 0.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject attributes = data.getJSONObject(i).optJSONObject("attributes");
            JSONArray files = attributes == null ? null : attributes.optJSONArray("files");
            if (files == null || files.length() == 0) continue;
            int id = files.getJSONObject(0).optInt("file_id", 0);
            // A result in the wanted language returns at once; otherwise the first result that has
            // a file is remembered. For results in "de" and then "en", asking for "en" gives the
            // en file and asking for "fr" gives the de file.
            if (lang.equalsIgnoreCase(attributes.optString("language"))) return id;
            if (fallback <= 0) fallback = id;
        }
        return fallback;
    }
}
