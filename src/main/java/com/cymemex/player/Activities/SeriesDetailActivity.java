/*
 * Shows details for one series, taken from the shared SeriesCache.items list at the index passed
 * as the "position" extra, and marks whether it is among the stored user's favourites. onCreate
 * styles the window, loads the logo, background and cover images, and fills the name and text
 * fields. It checks the favourites that DatabaseHelper returns for the username, then wires
 * SeriesClickListener to the favourite, play and back controls. onResume repeats the shared
 * AppState setup used by other screens and reapplies the immersive flags. It then rereads the
 * extras and favourites so the marker can be switched on after returning to this screen. Every
 * detail read indexes seriesList by position, so position must be a valid index or get throws.
 */
package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.fetch.fetch2.Fetch;
import com.cymemex.player.fetch.fetch2.FetchConfiguration;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.CacheStore;
import unnamed.CacheStrategy;
import unnamed.ColorUtils;
import unnamed.DatabaseHelper;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;
import unnamed.PreferencesHolder;
import unnamed.SeriesCache;
import unnamed.SeriesClickListener;
import unnamed.ThemeManager;
import unnamed.ViewBackgroundLoader;

public class SeriesDetailActivity extends BaseActivity {

    // Data State
    public ArrayList seriesList = new ArrayList();
    /**
     * Index into seriesList; defaults to 0 when the extra is missing, which selects the first
     * cached series.
     */
    public int position;
    /**
     * Compared with getSeries_id() of each favourite; a missing extra gives 0.
     */
    public int seriesId;
    /**
     * Key for the favourites lookup; empty when no username is stored.
     */
    public String username;
    public SharedPreferences preferences;

    // UI Components
    public RelativeLayout mainLayout;
    public ImageView logoImage;
    public ImageView backgroundImage;
    public TextView movieNameText;
    public ProgressBar loadingProgressBar;
    public TextView playText;
    public TextView backText;
    public TextView directorText;
    public TextView releaseDateText;
    public TextView genreText;
    public TextView castText;
    public TextView addToFavouriteText;
    public ImageView movieImage;
    public ImageView favouriteIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_series_detail);

        // Configure Status Bar Color
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getColor(this, R.color.colorPrimaryDark));

        logoImage = findViewById(R.id.logo);
        backgroundImage = findViewById(R.id.rootBgImage);
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());

        if (!appSettings.getBackgroundImageUrl().isEmpty()) {
            ImageLoadRequest backgroundRequest = ImageLoader.with(this).load(appSettings.getBackgroundImageUrl());
            backgroundRequest.into(backgroundImage);
        }

        if (!appSettings.getLogoUrl().isEmpty()) {
            ImageLoadRequest logoRequest = ImageLoader.with(this).load(appSettings.getLogoUrl());
            logoRequest.loadingPlaceholder = R.drawable.logo;
            logoRequest.errorPlaceholder = R.drawable.logo;
            logoRequest.into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo);
        }

        // The logo acts as a back control here, unlike the click handling on other screens.
        logoImage.setOnClickListener(new BackClickListener(22, this));

        mainLayout = findViewById(R.id.main_layout);
        ViewBackgroundLoader.loadBackground(mainLayout);

        // Retrieve series identification and metadata from intent and cache
        position = getIntent().getIntExtra("position", zeroValue);
        seriesId = getIntent().getIntExtra("series_id", zeroValue);
        seriesList = SeriesCache.items;

        // Read stored credentials; the username selects the favourites
        preferences = PreferencesHolder.getInstance(this).prefs;
        username = preferences.getString("username", "");
        preferences.getString("password", "");

        // Initialize View Architecture
        movieNameText = findViewById(R.id.tv_movie_name);
        loadingProgressBar = findViewById(R.id.tv_detail_ProgressBar);
        playText = findViewById(R.id.tv_play);
        addToFavouriteText = findViewById(R.id.tv_add_to_fav);
        backText = findViewById(R.id.tv_detail_back_btn);
        directorText = findViewById(R.id.tv_director_info);
        releaseDateText = findViewById(R.id.tv_release_date_info);
        genreText = findViewById(R.id.tv_genre_info);
        castText = findViewById(R.id.tv_cast_info);
        favouriteIcon = findViewById(R.id.iv_favourite);
        movieImage = findViewById(R.id.iv_movie_image);

        // Apply Series Display Values
        movieNameText.setText(((SeriesStreamsGetterSetter) seriesList.get(position)).getName());

        ImageRequestBuilder requestBuilder = ImageLoader.with(this).load(((SeriesStreamsGetterSetter) seriesList.get(position)).getCover());
        // Placeholders come from theme attributes, so they follow the night or day theme in force;
        // the cover is resized to 200×300.
        requestBuilder.loadingPlaceholder = CacheStore.resolveAttr(this, R.attr.loading_poster_thumbnail);
        requestBuilder.errorPlaceholder = CacheStore.resolveAttr(this, R.attr.no_poster_thumbnail);
        requestBuilder.resize(200, 300);

        requestBuilder.cacheStrategy = CacheStrategy.RESULT;
        requestBuilder.thumbnail(0.3f);
        requestBuilder.into(movieImage);

        // An empty cast, director, genre or release date shows the N/A string instead; a null
        // value would throw from isEmpty().
        if (((SeriesStreamsGetterSetter) seriesList.get(position)).getCast().isEmpty()) {
            castText.setText(getString(R.string.placeholder_na));
        } else {
            castText.setText(((SeriesStreamsGetterSetter) seriesList.get(position)).getCast());
        }

        if (((SeriesStreamsGetterSetter) seriesList.get(position)).getDirector().isEmpty()) {
            directorText.setText(getString(R.string.placeholder_na));
        } else {
            directorText.setText(((SeriesStreamsGetterSetter) seriesList.get(position)).getDirector());
        }

        if (((SeriesStreamsGetterSetter) seriesList.get(position)).getGenre().isEmpty()) {
            genreText.setText(getString(R.string.placeholder_na));
        } else {
            genreText.setText(((SeriesStreamsGetterSetter) seriesList.get(position)).getGenre());
        }

        if (((SeriesStreamsGetterSetter) seriesList.get(position)).getReleaseDate().isEmpty()) {
            releaseDateText.setText(getString(R.string.placeholder_na));
        } else {
            releaseDateText.setText(((SeriesStreamsGetterSetter) seriesList.get(position)).getReleaseDate());
        }

        // Hidden once all fields are filled, since loading here happens on the calling thread.
        loadingProgressBar.setVisibility(View.GONE);

        // Check the user's favourites for this series
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // With no favourites the loop body never runs, and the icon and button text keep their
        // layout defaults.
        ArrayList allFavourites = dbHelper.getFavourites(username);

        for (int i = zeroValue; i < allFavourites.size(); i++) {
            if (seriesId == ((SeriesStreamsGetterSetter) allFavourites.get(i)).getSeries_id()) {
                favouriteIcon.setVisibility(View.VISIBLE);
                addToFavouriteText.setText(getResources().getString(R.string.remove_from_favourite));
            } else {
                favouriteIcon.setVisibility(View.GONE);
                addToFavouriteText.setText(getResources().getString(R.string.add_to_favourite));
            }
        }

        // Setup Interactive Controls
        addToFavouriteText.setOnClickListener(new SeriesClickListener(this, 0));
        playText.setOnClickListener(new SeriesClickListener(this, 1));
        backText.setOnClickListener(new SeriesClickListener(this, 2));
    }

    // On TV devices, confirm keys click the focused view.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && getCurrentFocus() != null && !(getCurrentFocus() instanceof EditText))) {
            getCurrentFocus().performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same lazy setup as other screens runs only if no screen has created the download
        // client yet. Here it also reloads the main layout background after the theme is chosen.
        // It uses the field set in onCreate, which the local variable declared just below then
        // shadows.
        if (AppState.fetchInstance == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this).enableLogging(true).setDownloadConcurrentLimit(3);
            FetchConfiguration fetchConfiguration = AppUtils.buildFetchConfiguration(builder, 1000L);
            AppState.fetchInstance = Fetch.Impl.getInstance(fetchConfiguration);
            if (AppSettings.getInstance(this).getThemeMode() == 1) {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            }
            else {
                ThemeManager.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.themeImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            ViewBackgroundLoader.loadBackground(mainLayout);
        }
        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        int flag;
        // TV uses sticky immersive mode, where swiped-in bars hide again by themselves; other
        // devices use plain immersive mode until the next resume reapplies these flags.
        if (AppState.isTv) {
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        else {
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        mainLayout.setSystemUiVisibility(flag);

        // getIntent() still returns the launching intent, so these normally match what onCreate
        // read; the text fields are not refilled here.
        position = getIntent().getIntExtra("position", zeroValue);
        seriesId = getIntent().getIntExtra("series_id", zeroValue);
        seriesList = SeriesCache.items;

        // Mark the series as favourite if it is in the user's favourites
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        ArrayList allFavourites = dbHelper.getFavourites(username);
        // This pass only turns the marker on when a match is found and leaves it as it was
        // otherwise.
        for (int i = zeroValue; i < allFavourites.size(); i++) {
            if (seriesId == ((SeriesStreamsGetterSetter) allFavourites.get(i)).getSeries_id()) {
                favouriteIcon.setVisibility(View.VISIBLE);
                addToFavouriteText.setText(getResources().getString(R.string.remove_from_favourite));
            }
        }
    }

    public static final int zeroValue = 0;
}
