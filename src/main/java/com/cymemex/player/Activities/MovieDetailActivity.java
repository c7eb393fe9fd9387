/*
 * Looks up the movie named by the "stream_id" extra in MovieDatabase and finishes at once if it is
 * absent. Otherwise it fills the detail views and keeps the account and base URL in public fields
 * next to the views. Play and download go to MovieScreenListener modes 8 and 9, and with TMDB
 * enabled, mode 10 runs on TmdbManager's executor. RetryPlayTask 22 is posted to the first label
 * so that it runs after the first layout pass, and onWidthsEqualized makes the info block visible.
 */
package com.cymemex.player.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;
import unnamed.MovieDatabase;
import unnamed.MovieScreenListener;
import unnamed.PreferencesHolder;
import unnamed.RetryPlayTask;
import unnamed.TmdbManager;

/** Movie details (the "stream_id" extra): poster, rating, genre, added date, TMDB cast; play and download. */
public class MovieDetailActivity extends BaseActivity {
    public static int initialValue;
    public TextView firstLabel, secondLabel, thirdLabel;
    // Account and stream-URL parts of the movie's download URL.
    public String baseUrl, username, password, suffix = "";
    public Dialog dialog;
    public View downloadProgress, infoBlock;
    public TextView castView;
    // Download waiting for the storage permission.
    public Runnable pendingTask;
    public MovieStreamsGetterSetter selectedStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0; when no movie matches, the screen closes before setContentView,
        // so none of the view fields are set.
        selectedStream = MovieDatabase.getInstance(this).findMovie(getIntent().getIntExtra("stream_id", 0));
        if (selectedStream == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_movie_detail);
        // Missing account values read as empty strings.
        SharedPreferences account = PreferencesHolder.getInstance(this).prefs;
        baseUrl = AppSettings.getInstance(this).getBaseUrl();
        username = account.getString("username", "");
        password = account.getString("password", "");
        ((TextView) findViewById(R.id.tvMovieName)).setText(selectedStream.getName());
        ImageLoadRequest poster = ImageLoader.with(this).load(selectedStream.getStream_icon());
        // The same placeholder serves while loading and on failure, and both are set before into()
        // starts the request.
        poster.loadingPlaceholder = R.drawable.noposter;
        poster.errorPlaceholder = R.drawable.noposter;
        poster.into(findViewById(R.id.ivPoster));
        ((TextView) findViewById(R.id.tvRating)).setText(selectedStream.getRating());
        ((TextView) findViewById(R.id.tvGenre)).setText(selectedStream.getGenre());
        String added = selectedStream.getAdded();
        ((TextView) findViewById(R.id.tvAdded)).setText(added == null || !added.matches("\\d+") ? ""
                : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(added) * 1000)));
        firstLabel = findViewById(R.id.tvRatingLabel);
        secondLabel = findViewById(R.id.tvGenreLabel);
        thirdLabel = findViewById(R.id.tvAddedLabel);
        infoBlock = findViewById(R.id.infoBlock);
        castView = findViewById(R.id.tvCast);
        downloadProgress = findViewById(R.id.downloadProgress);
        findViewById(R.id.btnPlay).setOnClickListener(new MovieScreenListener(8, this, null));
        findViewById(R.id.btnDownload).setOnClickListener(new MovieScreenListener(9, this, null));
        // The label widths are known after the first layout.
        firstLabel.post(new RetryPlayTask(22, this));
        TmdbManager tmdb = TmdbManager.getInstance();
        // init runs before the TMDB check, so the manager is set up even when lookups are off.
        tmdb.init(this);
        if (AppSettings.getInstance(this).isTmdbEnabled()) {
            tmdb.executor.execute(new MovieScreenListener(10, this, tmdb));
        }
    }

    /**
     * Writes a pixel width into the view's current layout params and sets them again so the next
     * layout uses it; the view must already have layout params.
     */
    public static void setViewWidth(int width, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /** The three info labels now share one width: the info rows show, their values lined up. */
    public void onWidthsEqualized() {
        infoBlock.setVisibility(View.VISIBLE);
    }

    public MovieStreamsGetterSetter getSelectedStream() {
        return selectedStream;
    }

    /** A download that waited for the storage permission runs once it is granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and pendingTask is cleared either way, so a denied
        // permission drops the waiting download instead of keeping it for a later grant.
        if (pendingTask != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) pendingTask.run();
        pendingTask = null;
    }
}
