package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;

/**
 * Stand-in for the app's channel feedback endpoint (app config "feedback_url"): POST
 * /feedback?stream_id=N&reason=TEXT records "N: TEXT" in received() when N is one of the panel's
 * live streams and the reason is not empty (200), else answers 400.
 */
public final class FeedbackHandler implements HttpHandler {
    private final JSONArray liveStreams;
    private final List<String> received = new CopyOnWriteArrayList<>();

    FeedbackHandler(JSONArray liveStreams) {
        this.liveStreams = liveStreams;
    }

    /** Each accepted report so far, as "streamId: reason". */
    public List<String> received() {
        return received;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String streamId = "", reason = "";
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("stream_id")) streamId = value;
            if (kv[0].equals("reason")) reason = value.trim();
        }
        boolean known = false;
        for (int i = 0; i < liveStreams.length(); i++) known |= liveStreams.optJSONObject(i).optString("stream_id").equals(streamId);
        boolean ok = ex.getRequestMethod().equals("POST") && known && !reason.isEmpty();
        if (ok) received.add(streamId + ": " + reason);
        byte[] body = (ok ? "{\"status\":\"received\"}" : "{\"status\":\"rejected\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(ok ? 200 : 400, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
