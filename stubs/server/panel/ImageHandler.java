package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;
import org.json.JSONObject;

/**
 * Stand-in for the image host the app config's image URLs (wallpaper, branding) and TMDB stills
 * point at: /images/{name} answers a PNG drawn from panel.json "images" ({name: {width, height, color}}), one
 * solid colour at that size; an unknown name is 404.
 */
final class ImageHandler implements HttpHandler {
    private final JSONObject data;

    ImageHandler(JSONObject data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JSONObject images = data.optJSONObject("images");
        JSONObject spec = images == null ? null : images.optJSONObject(ex.getRequestURI().getPath().substring("/images/".length()));
        if (spec == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        BufferedImage image = new BufferedImage(spec.optInt("width", 1), spec.optInt("height", 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(spec.optString("color", "#000000")));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
