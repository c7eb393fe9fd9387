package panel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.cymemex.player.Activities.EntryActivity;
import com.cymemex.player.AppFlow;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not one of the tests: its name is outside Surefire's default
 * includes). Starts the stand-in panel, points the app's config setting at it, launches
 * EntryActivity under Robolectric, follows the app from screen to screen until one stays, prints
 * that screen's name and writes its window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        try (PanelServer panel = AppFlow.startPanel()) {
            Activity screen = Robolectric.buildActivity(EntryActivity.class).setup().get();
            for (Intent next = nextScreen(screen); next != null; next = nextScreen(screen)) {
                screen = AppFlow.start(next);
            }
            System.out.println("Start screen: " + screen.getClass().getName());
            View window = screen.getWindow().getDecorView();
            Bitmap image = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(image));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window image: " + png.getAbsolutePath());
        }
    }

    // The screen the activity opens within 3 s (the clock running as in real time), or null.
    private static Intent nextScreen(Activity from) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }
}
