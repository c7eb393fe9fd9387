package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a panel's XMLTV guide, /xmltv.php?username=U&password=P: for a known account, one
 * channel per live stream with an epg_channel_id (its name as display name) and that stream's
 * programmes for the next six hours (PanelServer.programmes); 404 for an unknown account.
 */
final class XmltvHandler implements HttpHandler {
    private final PanelServer panel;

    XmltvHandler(PanelServer panel) {
        this.panel = panel;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        panel.requests().add(ex.getRequestMethod() + " " + ex.getRequestURI());
        byte[] body;
        int code = 404;
        try {
            String q = ex.getRequestURI().getRawQuery();
            body = "not found".getBytes(StandardCharsets.UTF_8);
            if (q != null && known(q)) {
                body = xmltv().getBytes(StandardCharsets.UTF_8);
                code = 200;
            }
        } catch (JSONException e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/xml" : "text/plain");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean known(String query) throws JSONException {
        java.util.List<String> params = java.util.Arrays.asList(query.split("&"));
        JSONArray accounts = panel.data().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            // The raw query is compared with credentials encoded by URLEncoder, so the same name
            // sent in another valid encoding (%20 instead of + for a space, or lowercase hex) is
            // refused with 404, where a server that decodes the parameters would accept it.
            if (params.contains("username=" + java.net.URLEncoder.encode(a.getString("username"), StandardCharsets.UTF_8))
                    && params.contains("password=" + java.net.URLEncoder.encode(a.getString("password"), StandardCharsets.UTF_8))) {
                return true;
            }
        }
        return false;
    }

    private String xmltv() throws JSONException {
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        JSONArray streams = panel.data().getJSONArray("live_streams");
        StringBuilder channels = new StringBuilder();
        StringBuilder programmes = new StringBuilder();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            String id = escape(s.optString("epg_channel_id"));
            if (id.isEmpty()) continue;
            channels.append("  <channel id=\"").append(id).append("\"><display-name>").append(escape(s.optString("name")))
                    .append("</display-name></channel>\n");
            JSONArray list = panel.programmes(s.optString("stream_id"), hour, hour + 6 * 3600);
            for (int k = 0; k < list.length(); k++) {
                JSONObject p = list.getJSONObject(k);
                String title = new String(Base64.getDecoder().decode(p.getString("title")), StandardCharsets.UTF_8);
                programmes.append("  <programme start=\"").append(time.format(new Date(p.getLong("start_timestamp") * 1000)))
                        .append("\" stop=\"").append(time.format(new Date(p.getLong("stop_timestamp") * 1000)))
                        .append("\" channel=\"").append(id).append("\"><title>").append(escape(title)).append("</title></programme>\n");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"panel\">\n" + channels + programmes + "</tv>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
