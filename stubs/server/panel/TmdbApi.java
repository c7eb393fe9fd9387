package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the TMDB API v3 (api.themoviedb.org/3), mounted on PanelServer at /tmdb: the app's
 * setting tmdb_api_base points at {panel}/tmdb/3. Answers from panel.json's "tmdb" data the calls
 * the app makes: search/movie and search/tv (titles containing the query, case-insensitive),
 * movie/{id}/credits and tv/{id}/season/{n}. A wrong api_key gets TMDB's 401; unknown ids 404.
 */
public final class TmdbApi implements HttpHandler {
    private static final Pattern CREDITS = Pattern.compile("^/tmdb/3/movie/(\\d+)/credits$");
    private static final Pattern SEASON = Pattern.compile("^/tmdb/3/tv/(\\d+)/season/(\\d+)$");
    private final JSONObject data;
    private final List<String> requests;

    public TmdbApi(JSONObject data, List<String> requests) {
        this.data = data;
        this.requests = requests;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        String path = ex.getRequestURI().getPath();
        // Only the api_key query parameter is checked, so a request that carries a bearer token in
        // the Authorization header gets 401 here, where TMDB accepts it.
        String key = param(ex, "api_key");
        try {
            if (!data.getString("api_key").equals(key)) {
                send(ex, 401, new JSONObject().put("status_code", 7).put("status_message", "Invalid API key: You must be granted a valid key."));
                return;
            }
            Matcher credits = CREDITS.matcher(path), season = SEASON.matcher(path);
            if (path.equals("/tmdb/3/search/movie") || path.equals("/tmdb/3/search/tv")) {
                boolean tv = path.endsWith("tv");
                String query = param(ex, "query") == null ? "" : param(ex, "query").toLowerCase();
                JSONArray all = data.getJSONArray(tv ? "tv" : "movies"), results = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    String title = item.getString(tv ? "name" : "title");
                    // This is a plain case-insensitive substring test, and each result carries
                    // only id and title or name with no total_pages in the reply, where TMDB ranks
                    // its own matches and returns full result objects with paging.
                    if (!query.isEmpty() && title.toLowerCase().contains(query)) {
                        results.put(new JSONObject().put("id", item.getInt("id")).put(tv ? "name" : "title", title));
                    }
                }
                send(ex, 200, new JSONObject().put("page", 1).put("results", results).put("total_results", results.length()));
            } else if (credits.matches() && find("movies", credits.group(1)) != null) {
                // Only cast is returned, where TMDB's credits also carry a crew list.
                send(ex, 200, new JSONObject().put("id", Integer.parseInt(credits.group(1)))
                        .put("cast", find("movies", credits.group(1)).getJSONArray("cast")));
            } else if (season.matches() && find("tv", season.group(1)) != null
                    && find("tv", season.group(1)).getJSONObject("seasons").has(season.group(2))) {
                send(ex, 200, new JSONObject().put("season_number", Integer.parseInt(season.group(2)))
                        .put("episodes", find("tv", season.group(1)).getJSONObject("seasons").getJSONArray(season.group(2))));
            } else {
                send(ex, 404, new JSONObject().put("status_code", 34).put("status_message", "The resource you requested could not be found."));
            }
        } catch (JSONException e) {
            send(ex, 500, new JSONObject());
        }
    }

    // The movie or show with this id in the list, or null.
    private JSONObject find(String list, String id) throws JSONException {
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).getInt("id")).equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    private static String param(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String part : raw.split("&")) {
            if (part.startsWith(name + "=")) return URLDecoder.decode(part.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
