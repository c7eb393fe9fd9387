package com.cymemex.player.Activities;

import android.view.View;
import android.widget.Button;

import com.cymemex.player.utility.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** EPG guide screen; the screen itself comes with the EPG job. */
public class EpgCategoryActivity extends BaseActivity {
    // XMLTV programme time stamps, e.g. "20240131183000 +0100".
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.ENGLISH);

    public View container, progressView, emptyView;
    public Button reloadButton;
    // Position and id of the channel whose programmes are shown; -1 / null when none.
    public int selectedPosition = -1;
    public String selectedChannel;

    /** A guide category was picked. */
    public void onCategorySelected(String categoryName) {
    }

    /** Shows the channels of the chosen category. */
    public void showChannels(ArrayList channels) {
    }

    /** Whether the category's EPG may be downloaded again now. */
    public boolean canReloadEpg(String category) {
        return false;
    }

    /** Loads the programmes of one channel from the named EPG source. */
    public void loadProgrammes(String sourceName, String channelId) {
    }
}
