package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IPTV panel and the app-config host, on loopback. It answers from its own data
 * file (panel.json): the Xtream-style player_api.php (sign-in, activation codes, category and
 * stream lists) and the REST app config. A base URL whose path starts with /blocked answers with
 * an HTML block page, as an ISP filter would. The speed test's endpoints: /__down?bytes=N sends N
 * bytes, /__up reads the posted body and answers with its size (also added to uploaded()).
 * Media: every stream URL shape the app builds (live /{u}/{p}/{id}, /live|movie|series/{u}/{p}/{id}.{ext},
 * /timeshift/{u}/{p}/{minutes}/{start}/{id}.{ext}) answers HEAD and GET with a short PCM WAV, for a
 * known account and stream id; 404 otherwise. With endlessLive set, a plain live URL's GET goes on after the WAV
 * (chunked, 16 KiB every 50 ms) until the client closes, for at most a minute. Programme guides are computed from "programmes"
 * (titles per stream id, one an hour, aligned to the hour, around now); get_simple_data_table lists an
 * archive channel's past ones (has_archive 1) of its tv_archive_duration days. requests() logs each request.
 */
public final class PanelServer implements AutoCloseable {
    private final HttpServer server;
    private final JSONObject data;
    private final java.util.concurrent.atomic.AtomicLong uploaded = new java.util.concurrent.atomic.AtomicLong();
    private final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Channel feedback reports the app sent. */
    public final FeedbackHandler feedback;
    /** Live streams (/{u}/{p}/{id}) never end, as a recording of a real channel sees them. */
    public volatile boolean endlessLive;
    private static final java.util.regex.Pattern MEDIA = java.util.regex.Pattern.compile(
            "^/(?:(live|movie|series)/|timeshift/(?=[^/]+/[^/]+/\\d+/[^/]+/))?([^/]+)/([^/]+)/(?:\\d+/[^/]+/)?(\\d+)(?:\\.\\w+)?$");

    public PanelServer() throws IOException, JSONException {
        try (InputStream in = PanelServer.class.getResourceAsStream("panel.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/wg/", new WireGuardConfigs(data.getJSONObject("wireguard_configs")));
        server.createContext("/xmltv.php", new XmltvHandler(this));
        server.createContext("/tmdb", new TmdbApi(data.getJSONObject("tmdb"), requests));
        server.createContext("/opensubtitles", new OpenSubtitlesHandler(data.getJSONObject("opensubtitles")));
        server.createContext("/images/", new ImageHandler(data));
        server.createContext("/feedback", feedback = new FeedbackHandler(data.getJSONArray("live_streams")));
        server.start();
    }

    /** The base URL the app signs in against, e.g. http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The REST config URL the splash reads. */
    public String configUrl() {
        return baseUrl() + "/config";
    }

    public JSONObject data() {
        return data;
    }

    /** Each request so far, as "METHOD /path?query". */
    public java.util.List<String> requests() {
        return requests;
    }

    /** Bytes received by the speed test's upload sink so far. */
    public long uploaded() {
        return uploaded.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        java.util.regex.Matcher media = MEDIA.matcher(path);
        try {
            if (path.startsWith("/blocked")) {
                send(ex, 200, "text/html", "<html><head><title>Access denied</title></head><body>"
                        + "<h1>This site is blocked</h1><p>Access to this site has been restricted by your provider.</p>"
                        + "</body></html>");
            } else if (path.equals("/config")) {
                send(ex, 200, "application/json", config().toString());
            } else if (path.equals("/__down")) {
                long size = Long.parseLong(q.getOrDefault("bytes", "0"));
                ex.sendResponseHeaders(200, size == 0 ? -1 : size);
                try (OutputStream out = ex.getResponseBody()) {
                    byte[] chunk = new byte[65536];
                    for (long left = size; left > 0; left -= chunk.length) out.write(chunk, 0, (int) Math.min(left, chunk.length));
                }
            } else if (path.equals("/__up")) {
                long n = 0;
                byte[] buf = new byte[65536];
                try (InputStream in = ex.getRequestBody()) {
                    for (int r; (r = in.read(buf)) != -1; ) n += r;
                }
                uploaded.addAndGet(n);
                send(ex, 200, "text/plain", String.valueOf(n));
            } else if (path.equals("/player_api.php")) {
                playerApi(ex, q);
            } else if (media.matches() && account(media.group(2), media.group(3)) != null && streamIds().contains(media.group(4))) {
                // Every media URL gets this same silent WAV, whatever the stream, its kind or its
                // extension, where a panel sends the channel's or title's own video in the
                // container the extension names.
                byte[] wav = wav();
                ex.getResponseHeaders().set("Content-Type", "audio/wav");
                boolean head = ex.getRequestMethod().equals("HEAD");
                boolean endless = endlessLive && !head && media.group(1) == null && !path.startsWith("/timeshift/");
                ex.sendResponseHeaders(200, head ? -1 : endless ? 0 : wav.length);
                try (OutputStream out = ex.getResponseBody()) {
                    if (!head) out.write(wav);
                    // A client that closes makes the write fail, which ends the exchange.
                    for (int i = 0; endless && i < 1200; i++) {
                        Thread.sleep(50);
                        out.write(wav, 44, 16384);
                        out.flush();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", e.toString());
        }
    }

    /**
     * The config values as the app reads them: each key a string (app_data and the lists as JSON
     * text), with {base} standing for this server's base URL.
     */
    private JSONObject config() throws JSONException {
        JSONObject c = data.getJSONObject("config");
        JSONObject out = new JSONObject();
        for (java.util.Iterator<String> it = c.keys(); it.hasNext(); ) {
            String k = it.next();
            out.put(k, c.get(k).toString().replace("{base}", baseUrl()));
        }
        return out;
    }

    private void playerApi(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String action = q.getOrDefault("action", "");
        if (action.equals("getactivecodepass")) {
            send(ex, 200, "application/json", data.getJSONArray("activation_codes").toString());
            return;
        }
        JSONObject account = account(q.get("username"), q.get("password"));
        if (account == null) {
            send(ex, 200, "application/json", new JSONObject().put("user_info", new JSONObject().put("auth", 0)).toString());
            return;
        }
        if (action.isEmpty()) {
            send(ex, 200, "application/json", login(account).toString());
            return;
        }
        if (action.equals("get_short_epg")) {
            long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
            int limit = Integer.parseInt(q.getOrDefault("limit", "4"));
            send(ex, 200, "application/json", new JSONObject().put("epg_listings",
                    programmes(q.get("stream_id"), hour, hour + limit * 3600L)).toString());
            return;
        }
        if (action.equals("get_simple_data_table")) {
            // The archive: an archive channel's programmes of its last tv_archive_duration days, up to the current hour.
            long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
            JSONArray listings = new JSONArray(), streams = data.getJSONArray("live_streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                if (s.optString("stream_id").equals(q.get("stream_id")) && s.optInt("tv_archive") == 1)
                    listings = programmes(q.get("stream_id"), hour - s.optInt("tv_archive_duration") * 86400L, hour);
            }
            for (int i = 0; i < listings.length(); i++) listings.getJSONObject(i).put("has_archive", 1);
            send(ex, 200, "application/json", new JSONObject().put("epg_listings", listings).toString());
            return;
        }
        if (action.equals("get_series_info")) {
            // The series' seasons, info and episodes by season; an unknown id gets an empty list.
            JSONObject info = data.getJSONObject("series_info").optJSONObject(q.getOrDefault("series_id", ""));
            send(ex, 200, "application/json", info == null ? "[]" : info.toString());
            return;
        }
        String list = action.replaceFirst("^get_", "");
        if (!data.has(list)) {
            send(ex, 200, "application/json", "[]");
            return;
        }
        JSONArray all = data.getJSONArray(list);
        String category = q.get("category_id");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (category == null || category.equals(item.optString("category_id"))) out.put(item);
        }
        send(ex, 200, "application/json", out.toString());
    }

    /**
     * The programmes of a stream between two times (seconds): its titles from "programmes" in turn,
     * one an hour from the hour, with Base64 titles as panels send them.
     */
    public JSONArray programmes(String streamId, long from, long to) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray titles = data.getJSONObject("programmes").optJSONArray(String.valueOf(streamId));
        if (titles == null || titles.length() == 0) return out;
        for (long start = from / 3600 * 3600; start < to; start += 3600) {
            String title = titles.getString((int) ((start / 3600) % titles.length()));
            out.put(new JSONObject().put("title", java.util.Base64.getEncoder().encodeToString(title.getBytes(StandardCharsets.UTF_8)))
                    .put("start_timestamp", String.valueOf(start)).put("stop_timestamp", String.valueOf(start + 3600)));
        }
        return out;
    }

    /** Stream ids that have media: live and movie streams, and series episodes ("series_info"). */
    private java.util.Set<String> streamIds() throws JSONException {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (String list : new String[]{"live_streams", "vod_streams"}) {
            JSONArray all = data.getJSONArray(list);
            for (int i = 0; i < all.length(); i++) ids.add(all.getJSONObject(i).optString("stream_id"));
        }
        JSONObject info = data.optJSONObject("series_info");
        for (java.util.Iterator<String> s = info == null ? java.util.Collections.emptyIterator() : info.keys(); s.hasNext(); ) {
            JSONObject episodes = info.getJSONObject(s.next()).optJSONObject("episodes");
            for (java.util.Iterator<String> k = episodes == null ? java.util.Collections.emptyIterator() : episodes.keys(); k.hasNext(); ) {
                JSONArray season = episodes.getJSONArray(k.next());
                for (int i = 0; i < season.length(); i++) ids.add(season.getJSONObject(i).optString("id"));
            }
        }
        return ids;
    }

    /**
     * Half a second of 8 kHz 16-bit mono silence as a WAV file, padded with a trailing "junk" chunk
     * to just over 1 MiB, the least a downloaded video must weigh for the downloads screens to list it.
     */
    private static byte[] wav() {
        int samples = 4000, dataSize = samples * 2, junk = 1 << 20;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataSize + 8 + junk).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize + 8 + junk).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        b.position(44 + dataSize);
        b.put("junk".getBytes(StandardCharsets.US_ASCII)).putInt(junk);
        return b.array();
    }

    private JSONObject account(String username, String password) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("username").equals(username) && a.getString("password").equals(password)) return a;
        }
        return null;
    }

    private JSONObject login(JSONObject a) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        long exp = a.has("exp_date") ? a.getLong("exp_date") : now + a.getLong("exp_days") * 86400L;
        String status = a.getString("status");
        if (status.equals("Active") && exp < now) status = "Expired";
        JSONObject srv = data.getJSONObject("server");
        // active_cons is always "0" and max_connections is only reported, never enforced, so any
        // number of streams may play at once on one account, where a panel counts the account's
        // open streams and refuses one past the limit.
        JSONObject user = new JSONObject()
                .put("auth", 1).put("username", a.getString("username")).put("password", a.getString("password"))
                .put("message", a.getString("message")).put("status", status).put("exp_date", String.valueOf(exp))
                .put("is_trial", a.getString("is_trial")).put("active_cons", "0")
                .put("created_at", String.valueOf(a.getLong("created_at")))
                .put("max_connections", a.getString("max_connections"));
        // The url is always the loopback address with this server's port, where a panel reports
        // its own host; https_port and rtmp_port are copied from the data file, but nothing here
        // listens on them.
        JSONObject info = new JSONObject()
                .put("url", "127.0.0.1").put("port", String.valueOf(server.getAddress().getPort()))
                .put("https_port", srv.getString("https_port")).put("server_protocol", srv.getString("server_protocol"))
                .put("rtmp_port", srv.getString("rtmp_port")).put("timezone", srv.getString("timezone"))
                .put("timestamp_now", now)
                .put("time_now", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(now * 1000)));
        return new JSONObject().put("user_info", user).put("server_info", info);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
