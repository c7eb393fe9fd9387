package com.cymemex.player.Activities;

import com.cymemex.player.utility.BaseActivity;

/** Catch-up (archive) screen; the screen itself comes with the catch-up job. */
public class CatchUpActivity extends BaseActivity {
    public static int code;
    // Live streams of the last get_live_streams answer (LiveStreamsListener) and the prefs editor
    // that saves them under categoryKey.
    public java.util.List liveStreams = new java.util.ArrayList();
    public android.content.SharedPreferences.Editor editor;
    public String categoryKey = "";

    /** Called after each live-streams answer; the list view comes with the catch-up job. */
    public void refresh() {
    }

    /** A catch-up category or day was picked in the side menu. */
    public void onItemSelected(String item) {
    }
}
