/*
 * Packages a numbered action with the object it acts on, so the pair can be passed anywhere a
 * Runnable is accepted. run reads the action number, casts the target to the type that branch
 * expects and performs one short step. These steps include moving focus, re-preparing a player or
 * starting a codec, resetting player error UI, equalizing label widths, recreating an activity,
 * delivering loaded emoji font metadata and dispatching lifecycle events. No state is kept between
 * runs beyond what each target holds. A target of the wrong type fails with a ClassCastException
 * in the branches that cast it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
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

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

// Runs one of several small deferred actions, chosen by the action number, on the given target.
public final class RetryPlayTask implements Runnable {
    /**
     * Selects the branch in run. Every value from 0 to 28 has its own case, and any other number
     * goes to the default branch, which treats the target as ScheduledWork.
     */
    public final int action;
    /**
     * The object the chosen branch acts on, whose required type depends on action. Cases 4, 9, 10,
     * 13, 14, 15, 17, 25 and 27 never read it.
     */
    public final Object target;

    /**
     * Stores both values as given without checking that target suits action, so a mismatch only
     * shows when run executes.
     */
    public RetryPlayTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Stays null unless case 11 finds a row holder to focus.
        RecyclerView.ViewHolder viewHolder = null;
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                AccountInfoActivity accountInfoActivity = (AccountInfoActivity) obj;
                // Moves focus only outside touch mode, where key or D-pad navigation depends on a
                // focused view.
                if (!accountInfoActivity.refreshButton.isInTouchMode()) {
                    accountInfoActivity.refreshButton.requestFocus();
                    return;
                }
                return;
            case 1:
                Activity activity = (Activity) obj;
                // A finishing activity is left alone, so a task that runs late does not restart an
                // activity that is closing.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28 the platform recreate is used directly, with no reflection.
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    // True only on API 26 and 27. Below 26 the reflective setup still runs, but it
                    // ends in a plain recreate wrapped by the lifecycle callbacks.
                    boolean legacyRelaunch = true;
                    if (sdkInt != 26) {
                        if (sdkInt != 27) {
                            legacyRelaunch = false;
                        }
                    }
                    Method method = ReflectionCache.relaunchMethod;
                    // The reflective path needs the cached relaunch method when legacyRelaunch is
                    // set, plus at least one of the two activity client fields. Otherwise
                    // execution drops to the plain recreate at the end.
                    if ((!legacyRelaunch || method != null)
                            && (ReflectionCache.activityClientField != null || ReflectionCache.activityClientFieldAlt != null)) {
                        try {
                            // If the token or the thread object reads as null, nothing is
                            // registered and the plain recreate after the try runs instead.
                            Object token = ReflectionCache.activityTokenField.get(activity);
                            if (token != null) {
                                Object activityThread = ReflectionCache.activityThreadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    RecreateCallbacks recreateCallbacks = new RecreateCallbacks(activity);
                                    // The callbacks are registered before the relaunch starts, so
                                    // they are in place while it runs.
                                    application.registerActivityLifecycleCallbacks(recreateCallbacks);
                                    Handler handler = ReflectionCache.mainHandler;
                                    // Step 1, carrying the token, is queued on the cached main
                                    // handler before the relaunch call. Because it is posted, it
                                    // runs only after this run method returns.
                                    handler.post(new RecreateStep(recreateCallbacks, token, 1, false));
                                    try {
                                        if (legacyRelaunch) {
                                            // Invokes the relaunch reflectively on the activity
                                            // thread with nine arguments, the token first. If this
                                            // throws, the finally queues step 2, the outer catch
                                            // absorbs the error, and the activity then gets a
                                            // plain recreate.
                                            method.invoke(activityThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                            return;
                                        } else {
                                            activity.recreate();
                                            return;
                                        }
                                    } finally {
                                        // Step 2, carrying the application and the callbacks, is
                                        // queued whether the relaunch returned or threw. Being
                                        // posted to the same handler, it follows step 1.
                                        handler.post(new RecreateStep(application, recreateCallbacks, 2, false));
                                    }
                                }
                            }
                        } catch (Throwable unused) {
                            // falls back to a plain recreate below
                        }
                    }
                    // Reached when the reflective prerequisites are missing, when a token or
                    // thread is null, or when the reflective path threw.
                    activity.recreate();
                }
                return;
            case 2:
                AllUsersListActivity allUsersListActivity = (AllUsersListActivity) obj;
                // Skips the focus request once the activity is finishing or destroyed, since the
                // task may run after teardown began.
                if (!allUsersListActivity.isFinishing() && !allUsersListActivity.isDestroyed()) {
                    allUsersListActivity.focusView.requestFocus();
                    return;
                }
                return;
            case 3:
                ((MediaCodec) obj).start();
                return;
            case 4:
                // Uses the static player of the live channel screen rather than the target. With
                // no player the task does nothing, and exceptions from prepare are only printed.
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
                Runnable runnable = pendingAction.pendingRunnable;
                if (runnable != null) {
                    // The runnable is cleared only after it returns normally. It is therefore not
                    // run again by a later case 5 run, but it stays set if it throws.
                    runnable.run();
                    pendingAction.pendingRunnable = null;
                    return;
                }
                return;
            case 6:
                // Delegates to the static apply method with the target as its argument.
                StateHelper.apply((StateHelper) obj);
                return;
            case 7:
                CustomStyledPlayerView customStyledPlayerView = (CustomStyledPlayerView) obj;
                // Clears the custom error text, removes all four compound drawables by passing
                // resource id 0 for each, and turns the highlight off.
                customStyledPlayerView.setCustomErrorMessage(null);
                customStyledPlayerView.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customStyledPlayerView.setHighlight(false);
                return;
            case 8:
                CustomStyledPlayerViewSky customStyledPlayerViewSky = (CustomStyledPlayerViewSky) obj;
                // Same reset as case 7, applied to the Sky variant of the player view.
                customStyledPlayerViewSky.setCustomErrorMessage(null);
                customStyledPlayerViewSky.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customStyledPlayerViewSky.setHighlight(false);
                return;
            case 11:
                DownloadedSeriesFragment downloadedSeriesFragment = (DownloadedSeriesFragment) obj;
                // Scans the adapter items for the first row whose content is null. For items A, B
                // and then a row with null content, the scan stops at 2. If every row has content,
                // position becomes -1 and nothing is focused.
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
                    // Returns null when that row is not currently laid out, for example when it is
                    // scrolled off screen, and then no focus change happens.
                    viewHolder = downloadedSeriesFragment.recyclerView.findViewHolderForAdapterPosition(position);
                }
                if (viewHolder != null) {
                    // Focuses the row's play control rather than the row itself, and skips
                    // silently if the row layout lacks that view.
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
            case 16:
                FontRequestWorker fontRequestWorker = (FontRequestWorker) obj;
                // Checks under the lock that a callback is still set. If it was cleared, the load
                // is skipped entirely and cleanup is not called.
                synchronized (fontRequestWorker.lock) {
                    if (fontRequestWorker.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = fontRequestWorker.retrieveFontInfo();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        // only waits for whoever currently holds the lock
                        synchronized (fontRequestWorker.lock) {
                        }
                    }
                    // Any nonzero code, including 2 after the lock step, becomes a
                    // RuntimeException naming the code, and the outer catch reports it to the
                    // callback.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        // Two trace sections nest here. On success the inner one ends after the
                        // metadata is built and the outer one after the outer try. On a throw,
                        // each catch ends one section before rethrowing, so begins and ends stay
                        // balanced on every path.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface typeface = TypefaceHelper.impl.createFromFontInfo(fontRequestWorker.context, new FontInfo[]{fontInfo}, 0);
                        MappedByteBuffer buffer = TypefaceCompatUtil.mapFontFile(fontRequestWorker.context, fontInfo.uri);
                        // The typeface and the mapped font buffer are both required, and either
                        // being null fails the load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, LibraryHelpers.readMetadata(buffer));
                        } catch (Throwable inner) {
                            Trace.endSection();
                            throw inner;
                        }
                        Trace.endSection();
                    } catch (Throwable th) {
                        Trace.endSection();
                        throw th;
                    }
                    Trace.endSection();
                    synchronized (fontRequestWorker.lock) {
                        // The callback is read again under the lock rather than reused from the
                        // first check. If it is now null the result is dropped, but cleanup still
                        // runs.
                        MetadataLoadCallback loadCallback = fontRequestWorker.callback;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(metadata);
                        }
                    }
                    fontRequestWorker.cleanup();
                } catch (Throwable failure) {
                    // Every failure from retrieval through delivery ends here, including an
                    // exception thrown by onLoaded itself. onFailed receives the error if a
                    // callback remains, then cleanup runs.
                    synchronized (fontRequestWorker.lock) {
                        MetadataLoadCallback failedCallback = fontRequestWorker.callback;
                        if (failedCallback != null) {
                            failedCallback.onFailed(failure);
                        }
                    }
                    fontRequestWorker.cleanup();
                }
                return;
            case 18:
                ((RowViewHolder) obj).itemView.requestFocus();
                return;
            case 19:
                ((ScrollView) obj).fullScroll(View.FOCUS_DOWN);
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
                // Takes the widest of the three labels. If all report width 0, as views do before
                // layout, nothing changes. Widths 120, 80 and 95 give 120, which all three labels
                // are set to before onWidthsEqualized is called.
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
                // Builds the stream URL from the activity's requested category id and hands it to
                // its stream loader.
                movieStreamActivity.streamLoader.load(movieStreamActivity.buildStreamUrl(movieStreamActivity.requestedCategoryId));
                return;
            case 24:
                ((Button) obj).requestFocus();
                return;
            case 26:
                ((PlaybackErrorView) obj).update();
                return;
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 17:
            case 25:
            case 27:
                // Dropped: DefaultTimeBar.b, DownloadHelper.f and FirebaseInstallations.d are
                // obfuscated names absent from the jars, HlsSampleStreamWrapper is package-private,
                // and FetchImpl.c/i, PriorityListProcessorImpl.t and OpenVpnManagementThread.a are
                // library internals the stand-ins don't copy. These codes do nothing.
                return;
            case 28:
                LifecycleState lifecycleState = (LifecycleState) obj;
                // ON_PAUSE is dispatched only when nothing is resumed, and pauseSent records it.
                // ON_STOP needs zero started and a pause already sent, so stop never precedes
                // pause. With resumed 0 and started 0, both events fire in one run. With resumed
                // 1, started 0 and no earlier pause, neither fires.
                int resumedCount = lifecycleState.resumedCount;
                LifecycleRegistry registry = lifecycleState.registry;
                if (resumedCount == 0) {
                    lifecycleState.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleState.startedCount == 0 && lifecycleState.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleState.stopSent = true;
                    return;
                }
                return;
            default:
                ((ScheduledWork) obj).perform();
                return;
        }
    }
}
