package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import panel.PanelServer;
import unnamed.AppSettings2;
import unnamed.PreferencesHolder;

/** Movies from the main screen against the stand-in panel (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class MovieStreamActivityTest {
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", panel.baseUrl()).commit();
        PreferencesHolder.getInstance(AppFlow.context()).saveAccount("alice", "secret1", "", "1", "Active", "", "0", "0",
                "", "2", "", "", "", "", "", "", "", "");
        PreferencesHolder.getInstance(AppFlow.context()).setLoggedIn(true);
    }

    @After
    public void tearDown() {
        panel.close();
    }

    /** Signed in: the splash loads the lists and opens the main screen; its Movies entry opens the movies screen. */
    private MovieStreamActivity movies() throws Exception {
        Activity main = AppFlow.next(AppFlow.start(new Intent(AppFlow.context(), SplashActivity.class).putExtra("isFromLogin", true)));
        main.findViewById(R.id.dashMovies).performClick();
        return (MovieStreamActivity) AppFlow.next(main);
    }

    /** The texts of a list's rows once their pages are read. */
    private static List<String> rows(RecyclerView list) throws Exception {
        List<String> texts = new ArrayList<>();
        AppFlow.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 800);
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
            return !texts.contains("");
        });
        return texts;
    }

    private List<String> vodRequests() {
        List<String> out = new ArrayList<>();
        for (String r : panel.requests()) if (r.contains("get_vod_streams&category_id=")) out.add(r);
        return out;
    }

    @Test
    public void categoriesShowTheirMoviesInVodSortOrderAndReloadOnRequest() throws Exception {
        AppSettings2.getInstance(AppFlow.context()).setVodSort("Z-A");
        MovieStreamActivity screen = movies();
        assertEquals(List.of("Drama", "Action"), rows(screen.categoryList));
        assertEquals(List.of("Zed Film", "The Film", "Another Film"), rows(screen.movieList));
        screen.categoryList.getChildAt(1).performClick();
        assertEquals(List.of("Action Movie"), rows(screen.movieList));

        // Long click on Drama, "Reload": its movies are requested from the panel again.
        screen.categoryList.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(confirm).clickOnItem(0);
        assertEquals(0, screen.movieList.getAdapter().getItemCount());
        AppFlow.idleUntil(() -> screen.movieList.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Zed Film", "The Film", "Another Film"), rows(screen.movieList));
        assertEquals(List.of("GET /player_api.php?username=alice&password=secret1&action=get_vod_streams&category_id=10"), vodRequests());

        // A refused load is tried once more, then reported.
        PreferencesHolder.getInstance(screen).prefs.edit().putString("password", "wrong").commit();
        screen.categoryList.getChildAt(0).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        AppFlow.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screen.getString(R.string.server_down_error).equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(3, vodRequests().size());
        assertEquals(0, screen.movieList.getAdapter().getItemCount());
    }
}
