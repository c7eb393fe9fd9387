/*
 * Builds a TV guide screen from three lists: a side menu of the live categories followed by four
 * rows that open other screens, the chosen category's channels, and one channel's upcoming
 * programmes. Choosing a category clears the channel selection and starts EpgReadTask mode 3 with
 * the category name. Channel rows carry their index into channels. selectChannel resolves that
 * index against the EPG_ASSIGNMENTS preferences, and EpgReadTask mode 2 then reads the assigned
 * source. showProgrammes renders a programme list, and reloadEpg hands a source to
 * EpgDownloadItem. channels and selectedPosition are shared by these steps, so selectedPosition
 * only means something for the list the channel rows were built from.
 */
package com.cymemex.player.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveEpg;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AppState;
import unnamed.DirectoryChooserBuilder;
import unnamed.EpgDownloadItem;
import unnamed.EpgReadTask;
import unnamed.GuideClickListener;
import unnamed.ModeClickListener;
import unnamed.TaskRunner;
import unnamed.ViewUtils;

/**
 * TV guide: a side menu of the live categories and the other screens, the chosen category's
 * channels, and the programmes of a channel from the EPG source assigned to it.
 */
public class EpgCategoryActivity extends BaseActivity {
    // XMLTV programme time stamps, e.g. "20240131183000 +0100".
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.ENGLISH);

    /**
     * Views switched by onCategorySelected (container and progressView shown) and by
     * ViewUtils.showEmpty when there are no categories.
     */
    public View container, progressView, emptyView;
    /**
     * Its click goes to GuideClickListener mode 1, and it is hidden whenever a new category starts
     * loading.
     */
    public Button reloadButton;
    // Position and guide channel id of the channel whose programmes are shown; -1 / null when none.
    public int selectedPosition = -1;
    public String selectedChannel;
    // Channels of the chosen category (BackgroundTask 8) and the rows' lists.
    public ArrayList<LiveStreamGetterSetter> channels = new ArrayList<>();
    /**
     * menu is filled once in onCreate, while channelList and programmeList are cleared and
     * refilled on every category or channel change.
     */
    public LinearLayout menu, channelList, programmeList;
    // "epg_<streamId>_source" / "epg_<streamId>_channel" of the live channels' options.
    public SharedPreferences assignments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg_category);
        // This class only reads these preferences, through the epg_<streamId>_source and
        // epg_<streamId>_channel keys.
        assignments = getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE);
        container = findViewById(R.id.container);
        progressView = findViewById(R.id.progressView);
        emptyView = findViewById(R.id.emptyView);
        reloadButton = findViewById(R.id.reloadButton);
        menu = findViewById(R.id.menu);
        channelList = findViewById(R.id.channelList);
        programmeList = findViewById(R.id.programmeList);
        reloadButton.setOnClickListener(new GuideClickListener(this, 1, -1));

        // The list is raw, so each item is cast to LiveCategoryGetterSetter where it is used.
        ArrayList categories = AppState.streamData.getLiveCategoryGetterSetters(this);
        for (Object c : categories) {
            String name = ((LiveCategoryGetterSetter) c).getCategory_name();
            // Each category row carries its own name, so the click knows which category to load.
            addRow(menu, name).setOnClickListener(new ModeClickListener(6, this, name));
        }
        // The navigation rows are appended after the loop, so the categories always come first in
        // the menu.
        addRow(menu, getString(R.string.epg_guide_home)).setOnClickListener(new ModeClickListener(7, this, MainActivity.class));
        addRow(menu, getString(R.string.epg_guide_live)).setOnClickListener(new ModeClickListener(7, this, ChannelLiveActivity.class));
        addRow(menu, getString(R.string.epg_guide_catch_up)).setOnClickListener(new ModeClickListener(7, this, CatchUpActivity.class));
        addRow(menu, getString(R.string.epg_sources_title)).setOnClickListener(new ModeClickListener(7, this, EpgSourcesActivity.class));
        // With no categories the empty note shows and nothing loads; otherwise the first category
        // is selected as if it had been clicked.
        if (categories.isEmpty()) {
            ViewUtils.showEmpty(container, emptyView);
        } else {
            onCategorySelected(((LiveCategoryGetterSetter) categories.get(0)).getCategory_name());
        }
    }

    // One plain, focusable text row.
    private TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(24, 16, 24, 16);
        row.setFocusable(true);
        list.addView(row);
        return row;
    }

    /** A guide category was picked: its channels are collected off the main thread (BackgroundTask 8). */
    public void onCategorySelected(String categoryName) {
        // The selection is cleared first because the old index would point into the previous
        // category's channels once the new list is in place.
        selectedPosition = -1;
        selectedChannel = null;
        programmeList.removeAllViews();
        reloadButton.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        // EpgReadTask mode 3 gets only the category name, and the screen stays in its loading
        // state meanwhile.
        TaskRunner.execute(new EpgReadTask(3, this, categoryName));
    }

    /** Shows the channels of the chosen category. */
    public void showChannels(ArrayList channels) {
        // The rows' listeners store index i, so channels must stay the exact list these rows were
        // built from until they are rebuilt.
        this.channels = channels;
        channelList.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            addRow(channelList, this.channels.get(i).getName()).setOnClickListener(new GuideClickListener(this, 0, i));
        }
    }

    /** Whether the category's EPG may be downloaded again now: a channel of it has a guide assigned. */
    public boolean canReloadEpg(String category) {
        // channels holds this category's channels: BackgroundTask 8 shows them before asking.
        for (LiveStreamGetterSetter s : channels) {
            // Only the source key counts here; the channel key is optional because selectChannel
            // falls back to the panel's EPG id.
            if (assignments.contains("epg_" + s.getStream_id() + "_source")) {
                return true;
            }
        }
        return false;
    }

    /** A channel row was picked: its programmes from its assigned source. */
    public final void selectChannel(int position) {
        selectedPosition = position;
        LiveStreamGetterSetter stream = channels.get(position);
        // For stream id 42 this reads "epg_42_source", and null means no guide is assigned to the
        // channel.
        String source = assignments.getString("epg_" + stream.getStream_id() + "_source", null);
        // A source chosen without a channel falls back to the panel's own EPG id.
        selectedChannel = source == null ? null : assignments.getString("epg_" + stream.getStream_id() + "_channel", stream.getEpg_channel_id());
        // Without a source, a single note row replaces the programme list and nothing loads.
        if (source == null) {
            programmeList.removeAllViews();
            addRow(programmeList, getString(R.string.epg_guide_no_assignment));
        } else {
            loadProgrammes(source, selectedChannel);
        }
    }

    /** Loads the programmes of one channel from the named EPG source. */
    public void loadProgrammes(String sourceName, String channelId) {
        programmeList.removeAllViews();
        // Mode 2 gets the source name first and the channel id second, packed in one array.
        TaskRunner.execute(new EpgReadTask(2, this, new String[]{sourceName, channelId}));
    }

    /** Lists the programmes that have not ended yet, with their times in the chosen clock format. */
    public final void showProgrammes(ArrayList<LiveEpg> programmes) {
        programmeList.removeAllViews();
        // The pattern comes from AppState on every call, so a changed clock setting shows on the
        // next channel; the device locale is used.
        SimpleDateFormat time = new SimpleDateFormat(AppState.getDateFormat(this), Locale.getDefault());
        for (LiveEpg p : programmes) {
            // Only programmes whose stop lies strictly after now are shown: one ending at 19:00 is
            // listed at 18:59 and dropped at 19:00, while a running programme with a past start is
            // kept.
            if (p.getStop() > System.currentTimeMillis()) {
                addRow(programmeList, time.format(new Date(p.getStart())) + " - " + time.format(new Date(p.getStop())) + "  " + p.getTitle());
            }
        }
        // This covers both an empty answer and one that holds only finished programmes.
        if (programmeList.getChildCount() == 0) {
            addRow(programmeList, getString(R.string.epg_guide_no_programmes));
        }
    }

    /** Downloads the selected channel's source again, else the category's first assigned one (BackgroundTask 9 when done). */
    public final void reloadEpg() {
        String source = null;
        for (int i = 0; i < channels.size(); i++) {
            String assigned = assignments.getString("epg_" + channels.get(i).getStream_id() + "_source", null);
            // The first assigned source is taken, and the selected row's source overrides it. With
            // sources at rows 0 and 2 and row 2 selected, row 2's source wins; with row 1 selected
            // and unassigned, row 0's is kept. With no assignments, source stays null and is
            // passed on unchanged.
            if (assigned != null && (source == null || i == selectedPosition)) {
                source = assigned;
            }
        }
        // Only the activity field of the holder is set before it goes to EpgDownloadItem mode 1.
        DirectoryChooserBuilder holder = new DirectoryChooserBuilder();
        holder.activity = this;
        EpgDownloadItem.start(1, holder, this, source);
    }
}
