package com.cymemex.player.Activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.utility.BaseActivity;

/** Movie details; the screen itself comes with the movies job. */
public class MovieDetailActivity extends BaseActivity {
    public static int initialValue;
    public TextView firstLabel, secondLabel, thirdLabel;
    // Account and stream-URL parts of the movie's download URL.
    public String baseUrl, username, password, suffix;
    public Dialog dialog;
    public View downloadProgress;
    // Download waiting for the storage permission.
    public Runnable pendingTask;
    public MovieStreamsGetterSetter selectedStream;

    public static void setViewWidth(int width, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /** The three info labels now share one width. */
    public void onWidthsEqualized() {
    }

    public MovieStreamsGetterSetter getSelectedStream() {
        return selectedStream;
    }
}
