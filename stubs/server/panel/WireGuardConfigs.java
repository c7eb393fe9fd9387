package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

/**
 * Stand-in for a host serving WireGuard configuration files, as the app imports them from a URL:
 * /wg/{name} answers the configuration text under that name in panel.json's "wireguard_configs";
 * 404 for an unknown name.
 */
final class WireGuardConfigs implements HttpHandler {
    private final JSONObject configs;

    WireGuardConfigs(JSONObject configs) {
        this.configs = configs;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String config = configs.optString(ex.getRequestURI().getPath().substring("/wg/".length()), null);
        byte[] body = (config == null ? "not found" : config).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(config == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
