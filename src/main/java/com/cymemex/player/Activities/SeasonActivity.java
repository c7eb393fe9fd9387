package com.cymemex.player.Activities;

import android.view.View;

import com.cymemex.player.GetterSetter.EpisodeGetterSetter2;
import com.cymemex.player.utility.BaseActivity;

/** Seasons and episodes of a series; the screen itself comes with the series job. */
public class SeasonActivity extends BaseActivity {
    public static int initialValue;
    public String seriesName;
    public int categoryId;
    // Episode options dialog and its option row, hidden when a download starts.
    public View dialogView, optionsLayout;

    /** Plays the episode (fromStart: ignore a saved position). */
    public void openEpisode(EpisodeGetterSetter2 episode, boolean fromStart) {
    }
}
