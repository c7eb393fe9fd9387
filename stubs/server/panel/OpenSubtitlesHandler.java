package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OpenSubtitles REST API (api/v1: login, subtitles search, download link) and its
 * file host, mounted at /opensubtitles. It answers from the "opensubtitles" data of panel.json:
 * an Api-Key and users (a wrong password is refused with 401), subtitles by language, title and
 * episode, and a daily download allowance per user (406 once it is used up). Download links point at
 * its own /files/, or at the data's "file_host".
 */
public final class OpenSubtitlesHandler implements HttpHandler {
    private final JSONObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> downloads = new HashMap<>();

    public OpenSubtitlesHandler(JSONObject data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/opensubtitles".length());
        try {
            if (path.startsWith("/files/")) {
                JSONObject sub = subtitle(Integer.parseInt(path.substring("/files/".length())));
                if (sub == null) send(ex, 404, "not found");
                else send(ex, 200, sub.getString("text"));
            } else if (!data.getString("api_key").equals(ex.getRequestHeaders().getFirst("Api-Key"))) {
                send(ex, 403, new JSONObject().put("message", "Invalid API key").toString());
            } else if (path.equals("/api/v1/login")) {
                login(ex);
            } else if (path.equals("/api/v1/subtitles")) {
                search(ex);
            } else if (path.equals("/api/v1/download")) {
                download(ex);
            } else {
                send(ex, 404, "not found");
            }
        } catch (JSONException | NumberFormatException e) {
            send(ex, 400, e.toString());
        }
    }

    private void login(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("username").equals(body.optString("username")) && u.getString("password").equals(body.optString("password"))) {
                String token = "token-" + u.getString("username") + "-" + System.nanoTime();
                tokens.put(token, u.getString("username"));
                // No base_url of its own: the client stays on the base it logged in to.
                send(ex, 200, new JSONObject().put("token", token).put("base_url", "")
                        .put("user", new JSONObject().put("allowed_downloads", u.getInt("allowed_downloads"))).toString());
                return;
            }
        }
        send(ex, 401, new JSONObject().put("message", "Error, invalid username/password").toString());
    }

    /** Subtitles in the asked languages whose title contains the query (and of the episode, if one is asked). */
    private void search(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String query = q.getOrDefault("query", "").toLowerCase();
        JSONArray subs = data.getJSONArray("subtitles");
        JSONArray out = new JSONArray();
        for (int i = 0; i < subs.length(); i++) {
            JSONObject s = subs.getJSONObject(i);
            // Languages must be asked for: with no languages parameter nothing with a language
            // code matches, whereas the service then searches all languages.
            if (!("," + q.getOrDefault("languages", "") + ",").contains("," + s.getString("language") + ",")) continue;
            // Matching is a case-insensitive substring test either way round between query and
            // title; the service runs its own ranked search and also takes IDs and file hashes,
            // none of which are read here.
            if (!query.contains(s.getString("title").toLowerCase()) && !s.getString("title").toLowerCase().contains(query)) continue;
            if (q.containsKey("season_number") && (!q.get("season_number").equals(s.optString("season"))
                    || !q.get("episode_number").equals(s.optString("episode")))) continue;
            // Each result carries only its id, type, language and file id, far fewer attributes
            // than the service returns.
            out.put(new JSONObject().put("id", String.valueOf(s.getInt("file_id"))).put("type", "subtitle")
                    .put("attributes", new JSONObject().put("language", s.getString("language"))
                            .put("files", new JSONArray().put(new JSONObject().put("file_id", s.getInt("file_id"))))));
        }
        send(ex, 200, new JSONObject().put("total_count", out.length()).put("data", out).toString());
    }

    /** A link to the file for a logged-in user while the day's allowance lasts. */
    private void download(HttpExchange ex) throws IOException, JSONException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            send(ex, 401, new JSONObject().put("message", "You must be logged in").toString());
            return;
        }
        int fileId = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getInt("file_id");
        if (subtitle(fileId) == null) {
            send(ex, 404, new JSONObject().put("message", "File not found").toString());
            return;
        }
        int allowed = user(user).getInt("allowed_downloads");
        // The count is kept per user for the life of the handler and never resets, unlike the
        // service's daily allowance.
        int used = downloads.getOrDefault(user, 0);
        if (used >= allowed) {
            send(ex, 406, new JSONObject().put("message", "You have downloaded your allowed " + allowed + " subtitles for 24h").toString());
            return;
        }
        downloads.put(user, used + 1);
        String link = data.optString("file_host", "http://" + ex.getRequestHeaders().getFirst("Host") + "/opensubtitles") + "/files/" + fileId;
        send(ex, 200, new JSONObject().put("link", link).put("remaining", allowed - used - 1).toString());
    }

    private JSONObject subtitle(int fileId) throws JSONException {
        JSONArray subs = data.getJSONArray("subtitles");
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getInt("file_id") == fileId) return subs.getJSONObject(i);
        }
        return null;
    }

    private JSONObject user(String name) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equals(name)) return users.getJSONObject(i);
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
