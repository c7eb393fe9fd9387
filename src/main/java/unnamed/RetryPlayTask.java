package unnamed;

import android.app.Activity;
import android.media.MediaCodec;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.AccountInfoActivity;
import com.cymemex.player.Activities.AllUsersListActivity;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.MovieDetailActivity;
import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.CustomPlayerUI.CustomStyledPlayerView;
import com.cymemex.player.Fragments.DownloadedSeriesFragment;
import com.cymemex.player.Fragments.MainDashboardFragment;
import com.cymemex.player.PlayerVlcSky.CustomStyledPlayerViewSky;
import com.cymemex.player.R;
import com.cymemex.player.utility.PlaybackErrorView;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

// Runs one of several small deferred actions, chosen by the action number, on the given target.
public final class RetryPlayTask implements Runnable {
    public final int action;
    public final Object target;

    public RetryPlayTask(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    /**
     * Dispatches on the action number. The target must have the type that case casts to, or the
     * cast throws ClassCastException. Any number not listed does nothing.
     */
    @Override
    public final void run() {
        RecyclerView.ViewHolder viewHolder = null;
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                AccountInfoActivity accountInfoActivity = (AccountInfoActivity) obj;
                // Focus is moved only outside touch mode. In touch mode the current focus is left
                // alone.
                if (!accountInfoActivity.refreshButton.isInTouchMode()) {
                    accountInfoActivity.refreshButton.requestFocus();
                    return;
                }
                return;
            case 1:
                // androidx ActivityRecreator internals, replaced by its public entry point.
                ActivityCompat.recreate((Activity) obj);
                return;
            case 2:
                AllUsersListActivity allUsersListActivity = (AllUsersListActivity) obj;
                // Skipped once the activity is finishing or destroyed.
                if (!allUsersListActivity.isFinishing() && !allUsersListActivity.isDestroyed()) {
                    allUsersListActivity.focusView.requestFocus();
                    return;
                }
                return;
            case 3:
                ((MediaCodec) obj).start();
                return;
            case 4:
                PlayerEventListener playerEventListener = (PlayerEventListener) obj;
                SimpleExoPlayer player = ChannelLiveActivity.player;
                if (player != null) {
                    try {
                        // PlayerEventListener counts the retry before posting this task.
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 5:
                PendingAction pendingAction = (PendingAction) obj;
                // The runnable is cleared only after it returns. If it throws, it stays set and
                // will run again next time.
                Runnable runnable = pendingAction.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    pendingAction.pendingRunnable = null;
                    return;
                }
                return;
            case 6:
                StateHelper.apply((StateHelper) obj);
                return;
            case 7:
                CustomStyledPlayerView customStyledPlayerView = (CustomStyledPlayerView) obj;
                customStyledPlayerView.setCustomErrorMessage(null);
                // Zero for every side removes all compound drawables from the error text.
                customStyledPlayerView.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customStyledPlayerView.setHighlight(false);
                return;
            case 8:
                CustomStyledPlayerViewSky customStyledPlayerViewSky = (CustomStyledPlayerViewSky) obj;
                customStyledPlayerViewSky.setCustomErrorMessage(null);
                customStyledPlayerViewSky.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customStyledPlayerViewSky.setHighlight(false);
                return;
            case 11:
                DownloadedSeriesFragment downloadedSeriesFragment = (DownloadedSeriesFragment) obj;
                // Finds the first row whose content is null. The result is -1 if no row matches or
                // the list is empty, and then no focus is requested.
                int position = 0;
                while (true) {
                    if (position >= ((ArrayList) downloadedSeriesFragment.adapter.items).size()) {
                        position = -1;
                        break;
                    } else if (((RowItem) ((ArrayList) downloadedSeriesFragment.adapter.items).get(position)).content == null) {
                        break;
                    } else {
                        position++;
                    }
                }
                if (position >= 0) {
                    viewHolder = downloadedSeriesFragment.recyclerView.findViewHolderForAdapterPosition(position);
                }
                // viewHolder stays null when no row matched or no holder came back, and focus is
                // left unchanged.
                if (viewHolder != null) {
                    View findViewById = viewHolder.itemView.findViewById(R.id.rowPlay);
                    if (findViewById != null) {
                        findViewById.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            case 12:
                ((FocusHolder) obj).focusView.setFocusableInTouchMode(false);
                return;
            case 18:
                ((RowViewHolder) obj).itemView.requestFocus();
                return;
            case 19:
                // 130 is View.FOCUS_DOWN
                ((ScrollView) obj).fullScroll(130);
                return;
            case 20:
                MainDashboardFragment mainDashboardFragment = (MainDashboardFragment) obj;
                if (!mainDashboardFragment.focusView.isInTouchMode()) {
                    mainDashboardFragment.focusView.requestFocus();
                    return;
                }
                return;
            case 21:
                ((ChannelController) obj).host.listener.select("0");
                return;
            case 22:
                MovieDetailActivity movieDetailActivity = (MovieDetailActivity) obj;
                // Makes all three labels as wide as the widest one. For example, widths 120, 95
                // and 140 all become 140. If all three widths are 0, nothing is changed and
                // onWidthsEqualized is not called.
                int maxWidth = Math.max(movieDetailActivity.firstLabel.getWidth(), Math.max(movieDetailActivity.secondLabel.getWidth(), movieDetailActivity.thirdLabel.getWidth()));
                if (maxWidth > 0) {
                    MovieDetailActivity.setViewWidth(maxWidth, movieDetailActivity.firstLabel);
                    MovieDetailActivity.setViewWidth(maxWidth, movieDetailActivity.secondLabel);
                    MovieDetailActivity.setViewWidth(maxWidth, movieDetailActivity.thirdLabel);
                    movieDetailActivity.onWidthsEqualized();
                    return;
                }
                return;
            case 23:
                StreamHolder streamHolder = (StreamHolder) obj;
                MovieStreamActivity movieStreamActivity = streamHolder.activity;
                movieStreamActivity.streamLoader.load(movieStreamActivity.buildStreamUrl(movieStreamActivity.currentStream));
                return;
            case 24:
                ((Button) obj).requestFocus();
                return;
            case 26:
                ((PlaybackErrorView) obj).update();
                return;
            default:
                // Codes 9, 10, 13-17, 25, 27, 28 and the old default were library internals
                // (ExoPlayer, Fetch, Firebase, emoji2, OpenVPN and lifecycle lambdas) that no
                // project code posts.
                return;
        }
    }
}
