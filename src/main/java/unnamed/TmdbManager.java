/*
 * Looks up TV episode stills and movie cast on TMDB over HttpURLConnection and keeps image URLs in
 * a persisted HashMap. init must run first: it sets the context, the main-thread Handler and the
 * single-thread executor, reads the static API and image bases, and loads the cache;
 * getEpisodeStill returns null until then. getEpisodeStill answers from the cache or marks its key
 * pending and submits a SearchTask. fetchSeasonEpisodeStills fills the cache for a whole season,
 * saves it at most every five seconds and posts the found URL back through mainHandler.
 * fetchMovieCastById queues cast loading the same way, and the static helpers rely on the apiBase
 * and imageBase that init set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches episode stills and cast data from the TMDB API.
 * Image lookups are cached persistently so each key is only fetched once.
 */
public final class TmdbManager {

    // Persistent cache: key → full image URL (or "__NONE__" if not found). The executor fills and
    // saves it while the UI thread reads it, so each use holds its lock.
    public HashMap cache;         // loaded from CacheStore at init
    /**
     * Tasks run one at a time in submission order, so two lookups never write the cache at the
     * same moment from this executor.
     */
    public ExecutorService executor;         // single background thread
    public Context context;
    /**
     * Bound to the main looper, so callbacks posted through it run on the main thread.
     */
    public Handler mainHandler;

    // Keys currently queued/in-flight to prevent duplicate requests
    public final HashSet pendingKeys = new HashSet();

    /**
     * Set last in init, after the cache exists; a second init call returns at once, so settings
     * changed later do not refresh apiBase or imageBase.
     */
    public boolean initialized = false;

    // TMDB API and image bases, from the settings tmdb_api_base / tmdb_image_base at init.
    public static String apiBase, imageBase;

    public static volatile TmdbManager instance;

    /**
     * Double-checked locking; the instance field is volatile, so another thread never sees a
     * partly built object.
     */
    public static TmdbManager getInstance() {
        if (instance == null) {
            synchronized (TmdbManager.class) {
                if (instance == null) {
                    instance = new TmdbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context so the long-lived singleton does not keep any caller's
     * activity alive.
     */
    public final void init(Context ctx) {
        if (initialized) return;
        this.context = ctx.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        apiBase = AppSettings.getInstance(context).getTmdbApiBase();
        imageBase = AppSettings.getInstance(context).getTmdbImageBase();
        // A missing saved cache reads as null and is replaced by an empty map.
        cache = (HashMap) CacheStore.readObject(context, "tmdb_cache");
        if (cache == null) cache = new HashMap();
        initialized = true;
        cache.size();
    }

    // ======= TMDB API methods =======

    public final void removePending(String key) {
        synchronized (pendingKeys) {
            pendingKeys.remove(key);
        }
    }

    /** Returns the cached still URL for the key, or null after queueing a background lookup. */
    public final String getEpisodeStill(String seriesName, int season, String episodeTitle, ImageCallback callback) {
        if (!initialized || cache == null) return null;

        String cacheKey = seriesName + "_" + season;
        String cached;
        synchronized (cache) { cached = (String) cache.get(cacheKey); }
        if (cached != null) return "__NONE__".equals(cached) ? null : cached;

        AppSettings settings = AppSettings.getInstance(context);
        // When TMDB is disabled, null is returned before the key is marked pending, so enabling it
        // later still allows a lookup.
        if (!settings.isTmdbEnabled()) return null;

        // The check and the add share one lock, so two callers cannot both queue the same key.
        synchronized (pendingKeys) {
            if (pendingKeys.contains(cacheKey)) return null;
            pendingKeys.add(cacheKey);
        }

        String apiKey = settings.getTmdbApiKey();
        String cleanTitle = cleanTitle(episodeTitle);
        // A title that cleans down to nothing is cached as "__NONE__", so the same key is never
        // searched again.
        if (cleanTitle.isEmpty()) {
            removePending(cacheKey);
            synchronized (cache) { cache.put(cacheKey, "__NONE__"); }
            return null;
        }

        // Returns at once; any found URL reaches the caller only through the callback.
        executor.submit(new SearchTask(this, cacheKey, seriesName, apiKey, cleanTitle, callback));
        return null;
    }

    /**
     * URL-encodes the query and returns the first result's id. It returns -1 on a non-200
     * response, empty results, a missing id or any exception, and the connection is always closed
     * in finally.
     */
    public static int searchTvShowId(String apiKey, String query) {
        HttpURLConnection conn = null;
        try {
            String q = URLEncoder.encode(query, "UTF-8");
            String url = apiBase + "/search/tv?api_key=" + apiKey + "&query=" + q;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                JSONObject json = new JSONObject(readResponse(conn));
                JSONArray results = json.optJSONArray("results");
                if (results != null && results.length() > 0) {
                    return results.getJSONObject(0).optInt("id", -1);
                }
            }
        } catch (Exception ex) {
            Log.e("TmdbManager", "TMDB TV search error: " + ex.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return -1;
    }

    /**
     * Cache keys use the local seriesId while the URL uses the TMDB id: seriesId 42, season 3,
     * episode 5 gives "ep_42_s3_e5". Every episode in the response is cached, not just the
     * requested one.
     */
    public final void fetchSeasonEpisodeStills(String apiKey, int seriesTmdbId, int seriesId, int seasonNumber,
                                               String currentEpKey, ImageCallback episodeCallback) {
        HttpURLConnection conn = null;
        try {
            String url = apiBase + "/tv/" + seriesTmdbId
                    + "/season/" + seasonNumber + "?api_key=" + apiKey;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            if (conn.getResponseCode() == 200) {
                JSONObject json = new JSONObject(readResponse(conn));
                JSONArray episodes = json.optJSONArray("episodes");
                String currentEpUrl = null;

                if (episodes != null) {
                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject ep = episodes.getJSONObject(i);
                        int epNum = ep.optInt("episode_number", -1);
                        String stillPath = ep.optString("still_path", "");
                        String epKey = "ep_" + seriesId + "_s" + seasonNumber + "_e" + epNum;

                        // optString turns a JSON null into the text "null", so both that and an
                        // empty path count as having no still.
                        if (!stillPath.isEmpty() && !stillPath.equals("null")) {
                            String url2 = imageBase + stillPath;
                            synchronized (cache) { cache.put(epKey, url2); }
                            if (epKey.equals(currentEpKey)) {
                                currentEpUrl = url2;
                            }
                        } else {
                            synchronized (cache) { cache.put(epKey, "__NONE__"); }
                        }
                    }
                }

                // The requested key is marked "__NONE__" even when the season response lacks that
                // episode, so it is not fetched again.
                synchronized (cache) {
                    if (!cache.containsKey(currentEpKey)) {
                        cache.put(currentEpKey, "__NONE__");
                    }
                }

                // Persists the season's new entries, subject to the five-second throttle.
                saveCacheIfDue();

                if (currentEpUrl != null) {
                    // Posted to the main thread and only when a still was found; on a miss the
                    // callback is never called.
                    mainHandler.post(new ImageReadyTask(episodeCallback, currentEpUrl, 8));
                }
            } else {
                // Nothing is cached for a non-200 response.
                Log.w("TmdbManager", "TMDB season API returned " + conn.getResponseCode()
                        + " for series " + seriesTmdbId + " season " + seasonNumber);
            }

        } catch (Exception ex) {
            Log.e("TmdbManager", "TMDB season fetch error: " + ex.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Fetches up to 20 cast members from a TMDB credits URL; returns null on failure. */
    public static ArrayList<CastMember> fetchCredits(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                JSONObject json = new JSONObject(readResponse(conn));
                JSONArray castArr = json.optJSONArray("cast");
                ArrayList<CastMember> result = new ArrayList<CastMember>();
                if (castArr != null) {
                    int limit = Math.min(castArr.length(), 20);
                    for (int i = 0; i < limit; i++) {
                        JSONObject m = castArr.getJSONObject(i);
                        String name = m.optString("name", "");
                        String character = m.optString("character", "");
                        String profilePath = m.optString("profile_path", "");
                        String photoUrl = (profilePath.isEmpty() || profilePath.equals("null"))
                                ? null : imageBase + profilePath;
                        if (!name.isEmpty()) {
                            result.add(new CastMember(name, character, photoUrl));
                        }
                    }
                }
                return result;
            }
        } catch (Exception ex) {
            Log.e("TmdbManager", "fetchCredits error: " + ex.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    /** Loads a movie's cast on the executor; callback gets it on the main thread if non-empty. */
    public final void fetchMovieCastById(int movieId, DownloadCallback callback) {
        // The API key is read on the calling thread when the task is queued, not when it runs.
        String apiKey = AppSettings.getInstance(context).getTmdbApiKey();
        executor.submit(new MultiTaskRunnable(this, movieId, apiKey, callback, 7));
    }

    // ======= Shared HTTP utility =======

    public static String readResponse(HttpURLConnection conn) throws IOException {
        InputStream is = conn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) sb.append(line);
        reader.close();
        return sb.toString();
    }

    /** Returns the first TMDB result's id for the given search URL, or -1. */
    public static int fetchFirstResultId(String searchUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(searchUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                JSONObject json = new JSONObject(readResponse(conn));
                JSONArray results = json.optJSONArray("results");
                if (results != null && results.length() > 0) {
                    return results.getJSONObject(0).optInt("id", -1);
                }
            }
        } catch (Exception ex) {
            Log.e("CastRow", "fetchFirstResultId error: " + ex.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return -1;
    }

    /** Cleans a VOD title into a clean search query (removes years, resolutions, etc.) */
    public static String cleanTitle(String raw) {
        if (raw == null) return "";
        String t = raw.trim();

        // Non-greedy, so "[a] X [b]" removes each bracket pair separately and keeps X.
        t = t.replaceAll("\\[.*?\\]", " ");

        // Also matches any leading all-caps word of two or three letters followed by a space, so
        // "UP Next" becomes "Next".
        t = t.replaceAll("^[A-Z]{2,3}[\\s:\\-|]+", "");

        t = t.replaceAll("^[A-Za-z]{2,3}\\s*[:\\-|]\\s*", "");

        // Only years from 1900 to 2099 inside brackets are removed; a bare year with no brackets
        // stays in the title.
        t = t.replaceAll("[\\(\\[]\\s*(?:19|20)\\d{2}\\s*[\\)\\]]", " ");

        String[] tokens = {
                "2160p", "1080p", "720p", "480p",
                "4K", "UHD", "HDR10", "HDR",
                "HEVC", "x264", "x265",
                "BluRay", "WEB-DL", "WEBRip", "BRRip",
                "DVDRip", "HDTV"
        };
        for (String token : tokens) {
            // Pattern.quote keeps the hyphen in "WEB-DL" literal. The word boundaries stop a token
            // from matching inside a longer word, and (?i) makes "4k" match like "4K".
            t = t.replaceAll("(?i)\\b" + Pattern.quote(token) + "\\b", " ");
        }

        t = t.replaceAll("(?i)\\b(?:DTS|DD5\\.1|AAC|AC3|DUAL|MULTI)\\b", " ");

        // Runs after the prefix rules, so those still see their colons and pipes before these
        // characters become spaces.
        t = t.replaceAll("[/\\\\:\"<>|;^=~]", " ");

        t = t.replaceAll("--+", "-");

        t = t.replaceAll("\\s+", " ").trim();

        // Strips dashes, pipes or colons left dangling at either end by earlier removals, e.g.
        // "Show -" becomes "Show".
        t = t.replaceAll("^[\\-|:]+\\s*|\\s*[\\-|:]+$", "").trim();

        return t;
    }

    /**
     * Saves at most once per 5000 ms. A call inside that window is dropped rather than queued, so
     * recent entries are written only by a later call. The first call always saves because
     * lastSaveTime starts at 0, and holding the cache lock keeps the map from changing while it is
     * written.
     */
    public final void saveCacheIfDue() {
        long now = System.currentTimeMillis();
        if (now - lastSaveTime < 5000L) return;
        lastSaveTime = now;
        synchronized (cache) { CacheStore.writeObject(context, "tmdb_cache", cache); }
    }

    /**
     * Time in milliseconds of the last write, as given by System.currentTimeMillis.
     */
    public long lastSaveTime = 0L;
}
