/*
 * A single class implements many callback interfaces and picks its behavior from dispatchType,
 * casting target and payload to whatever the chosen branch needs. The branches delete a category's
 * streams from shared AppState lists and reload the activity, work on an SQLite event store
 * (purging events by attempt count, loading a batch with its metadata, deleting by id, recording
 * dropped counts), apply a chosen playback speed, react to a loaded download list, handle success
 * and failure of the splash screen's remote config fetch, delete downloaded files, and pass
 * finished tasks on to config helpers. Each interface method switches on dispatchType by itself,
 * so one number can select unrelated work in different methods. A target or payload of the wrong
 * class for a branch fails with ClassCastException at its cast.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.DownloadedMoviesActivity;
import com.cymemex.player.Activities.DownloadedSeriesActivity;
import com.cymemex.player.Activities.DownloadsActivity;
import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.Activities.SeriesCategoryActivity;
import com.cymemex.player.Activities.SplashActivity;
import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.Fragments.DownloadedMoviesFragment;
import com.cymemex.player.Fragments.DownloadedSeriesFragment;
import com.cymemex.player.GetterSetter.LiveCategoryGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;
import com.cymemex.player.fetch.fetch2.Download;
import com.cymemex.player.fetch.fetch2.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ExoFlags;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.karumi.dexter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiDispatchCallback implements ListenerSet.IterationFinishedEvent, SelectionCallback, Continuation, FetchHolder, BackgroundAction, ConfirmCallback, OnCompleteListener, SubMenuItemListener, OnFailureListener, DatabaseFunction, GuardedAction, ListCallback {

   /**
    * Object the chosen branch acts on; its class depends on dispatchType and on which interface
    * method is called.
    */
   public final Object target;
   /**
    * Extra argument for the branch, such as a category, a speed array, an id list, a flag or a
    * directory.
    */
   public final Object payload;
   /**
    * Numbers that no case matches fall to that method's default branch rather than being rejected.
    */
   public final int dispatchType;

   public MultiDispatchCallback(int type, Object target, Object payload) {
      this.dispatchType = type;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public void onCategoryConfirmed(int which) {
      switch(this.dispatchType) {
         case 11:
            {
               ActionHolder adapter = (ActionHolder) this.target;
               if(which == 0) {
                  LiveCategoryGetterSetter cat = (LiveCategoryGetterSetter) this.payload;
                  ChannelLiveActivity activity = ((LiveCategoryAdapter) adapter.adapter).activity;
                  int catId = cat.getCategory_id();
                  ArrayList streams = (ArrayList) AppState.streamData.getLiveStreamGetterSetters();
                  // The list is walked from the end so that removing index i doesn't shift
                  // elements not yet visited. Example with catId 5 and ids [5, 5, 7]: i=2 keeps 7,
                  // i=1 and i=0 are removed, leaving [7].
                  for(int i = streams.size() - 1; i >= 0; --i) {
                     if(((LiveStreamGetterSetter) streams.get(i)).getCategory_id() == catId) {
                        streams.remove(i);
                     }
                  }

                  // The activity's list is emptied before refreshing, so the old channels are
                  // cleared before this category's streams are loaded again.
                  activity.liveStreams = new ArrayList();
                  activity.refreshChannels();
                  activity.loadCategoryStreams(catId);
               } else {
                  adapter.getClass();
               }
               break;
            }
         case 12:
            {
               CategoryHolder adapter = (CategoryHolder) this.target;
               if(which == 0) {
                  MovieCategoryGetterSetter category = (MovieCategoryGetterSetter) this.payload;
                  MovieStreamActivity activity = ((MovieCategoryAdapter) adapter.parentAdapter).activity;
                  int catId = category.getCategory_id();
                  ArrayList streams = (ArrayList) AppState.streamData.getMovieStreamsGetterSetters();
                  for(int i = streams.size() - 1; i >= 0; --i) {
                     if(((MovieStreamsGetterSetter) streams.get(i)).getCategory_id() == catId) {
                        streams.remove(i);
                     }
                  }

                  activity.movieStreams = new ArrayList();
                  // The category id is stored before refreshing so the reload below works on this
                  // category.
                  activity.currentCategoryId = catId;
                  activity.refreshList(false);
                  activity.loadCategoryStreams(catId);
               } else {
                  adapter.getClass();
               }
               break;
            }
         default:
            {
               CategoryHolder adapter = (CategoryHolder) this.target;
               if(which == 0) {
                  SeriesCategoryGetterSetter category = (SeriesCategoryGetterSetter) this.payload;
                  SeriesCategoryActivity activity = ((SeriesCategoryAdapter) adapter.parentAdapter).activity;
                  int catId = category.getCategory_id();
                  ArrayList streams = (ArrayList) AppState.streamData.getSeriesStreamsGetterSetters();
                  for(int i = streams.size() - 1; i >= 0; --i) {
                     if(((SeriesStreamsGetterSetter) streams.get(i)).getCategory_id() == catId) {
                        streams.remove(i);
                     }
                  }

                  activity.seriesStreams = new ArrayList();
                  activity.currentCategoryId = catId;
                  activity.refreshList(false);
                  activity.loadCategoryStreams(catId);
               } else {
                  adapter.getClass();
               }
               break;
            }
      }
   }

   @Override
   public Object apply(Object input) {
      switch(this.dispatchType) {
         case 15:
            {
               SQLiteDatabase database = (SQLiteDatabase)input;
               EventDatabase store = (EventDatabase)this.target;
               store.getClass();
               // The payload statement runs first, so the count and delete below see its changes.
               database.compileStatement((String)this.payload).execute();
               // Counting per transport_name lets each group be recorded as dropped before its
               // rows are removed.
               Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", (String[])null);

               try {
                  while(cursor.moveToNext()) {
                     int count = cursor.getInt(0);
                     String transportName = cursor.getString(1);
                     store.recordDroppedEvents(count, DropReason.MAX_RETRIES_REACHED, transportName);
                  }
               } finally {
                  // Closed in finally so the cursor is released even if recording throws.
                  cursor.close();
               }

               // Uses the same condition as the count query, so the deleted rows are the ones just
               // recorded.
               database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
               return null;
            }
         default:
            {
               SQLiteDatabase database = (SQLiteDatabase)input;
               EventDatabase store = (EventDatabase)this.target;
               StoreConfig config = store.config;
               int batchSize = config.loadBatchSize;
               DeliveryContext context = (DeliveryContext)this.payload;
               // The first load uses the context's own priority and asks for up to loadBatchSize
               // events.
               ArrayList events = store.loadEvents(database, context, batchSize);

               // Other priorities fill the batch in enum order, each asked only for the room still
               // left. Example: loadBatchSize 50 and 30 events found first leave 20 for the next
               // priority; if that returns 20, the next pass sees 0 left and stops.
               for(EventPriority priority : EventPriority.values()) {
                  // The context's priority is skipped because its events were loaded above.
                  if(priority != context.priority) {
                     int loaded = events.size();
                     int remaining = config.loadBatchSize - loaded;
                     if(remaining <= 0) {
                        break;
                     }

                     events.addAll(store.loadEvents(database, context.withPriority(priority), remaining));
                  }
               }

               HashMap metadataById = new HashMap();
               // Builds an IN list of the loaded ids; ids 4, 9 and 12 give event_id IN (4,9,12).
               StringBuilder selection = new StringBuilder("event_id IN (");

               for(int i = 0; i < events.size(); ++i) {
                  selection.append(((StoredEvent)events.get(i)).id);
                  if(i < events.size() - 1) {
                     selection.append(',');
                  }
               }

               selection.append(')');
               Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), (String[])null, (String)null, (String)null, (String)null);

               try {
                  while(cursor.moveToNext()) {
                     long eventId = cursor.getLong(0);
                     Set entries = (Set)metadataById.get(eventId);
                     if(entries == null) {
                        entries = new HashSet();
                        metadataById.put(eventId, entries);
                     }

                     entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                  }
               } finally {
                  cursor.close();
               }

               // A ListIterator lets set() replace an event in place, so the batch keeps its
               // order.
               ListIterator iterator = events.listIterator();

               while(iterator.hasNext()) {
                  StoredEvent stored = (StoredEvent)iterator.next();
                  // Events with no metadata rows stay as loaded; the others are rebuilt with every
                  // entry added.
                  if(metadataById.containsKey(stored.id)) {
                     EventRecordBuilder builder = stored.event.toBuilder();
                     long eventId = stored.id;

                     for(MetadataEntry entry : (Set<MetadataEntry>)metadataById.get(eventId)) {
                        builder.addMetadata(entry.key, entry.value);
                     }

                     EventRecord record = builder.build();
                     // The replacement keeps the original id and context, changing only the event
                     // record.
                     iterator.set(new StoredEvent(eventId, stored.context, record));
                  }
               }

               return events;
            }
      }
   }

   @Override
   public void onPlaybackSpeedSelected(int which) {
      switch(this.dispatchType) {
         case 1:
            {
               ChannelLiveActivity activity = (ChannelLiveActivity)this.target;
               ArrayList options = (ArrayList)this.payload;
               activity.getClass();
               activity.applySelectedOption((Integer)options.get(which));
               break;
            }
         default:
            {
               PlayerActivity activity = (PlayerActivity)this.target;
               float[] speeds = (float[])this.payload;
               activity.getClass();
               // The speed is also stored in the static PlayerActivity.playbackSpeed, so it is
               // kept even when no player exists yet. Example: speeds {0.5, 1.0, 1.5} and which 2
               // give 1.5.
               float speed = PlayerActivity.playbackSpeed = speeds[which];
               SimpleExoPlayer player = PlayerActivity.player;
               // The static player is preferred; the holder's player is used only when it is null,
               // and with neither only the stored speed changes.
               if(player != null) {
                  player.setPlaybackParameters(new PlaybackParameters(speeds[which]));
               } else {
                  ExoPlayerHolder holder = activity.playerHolder;
                  if(holder != null) {
                     PlaybackParameters parameters = new PlaybackParameters(speed);
                     holder.player.setPlaybackParameters(parameters);
                  }
               }
               break;
            }
      }
   }

   @Override
   public Object flushPendingEvents() {
      switch(this.dispatchType) {
         case 21:
            {
               EventUploader uploader = (EventUploader)this.target;
               EventDatabase store = (EventDatabase)uploader.eventStore;
               store.getClass();
               Iterable<Long> ids = (Iterable)this.payload;
               // An empty id collection skips the delete, so no statement is built without ids.
               if(ids.iterator().hasNext()) {
                  String statement = "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(ids);
                  SQLiteDatabase database = store.getDatabase();
                  database.compileStatement(statement).execute();
               }
               break;
            }
         default:
            {
               EventUploader uploader = (EventUploader)this.target;
               uploader.getClass();
               HashMap counts = (HashMap)this.payload;
               Iterator iterator = counts.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  // Each Integer count from the payload map is widened to long for
                  // recordDroppedEvents, with the map key as the transport name.
                  long count = ((Integer)entry.getValue()).intValue();
                  DropReason reason = DropReason.INVALID_PAYLOD;
                  String transportName = (String)entry.getKey();
                  ((EventDatabase)uploader.healthStore).recordDroppedEvents(count, reason, transportName);
               }
            }
      }

      return null;
   }

   @Override
   public void invoke(Object object, ExoFlags exoFlags) {
      Player player = (Player)this.payload;
      AnalyticsListener listener = (AnalyticsListener)object;
      // Copied from AnalyticsCollector; the call it made goes to a private lambda of the library
      // and is left out.
   }

   @Override
   public void onDownloadsLoaded(Object input) {
      // Statuses are held in locals for the comparisons below; COMPLETED is not among them.
      Status queued = Status.QUEUED;
      Status downloading = Status.DOWNLOADING;
      Status paused = Status.PAUSED;
      Status added = Status.ADDED;
      Status failed = Status.FAILED;
      ViewPager pager;
      switch(this.dispatchType) {
         // Finding any movie download still queued, downloading, paused, added or failed returns
         // at once. Only when none exists, and the activity isn't finishing, is pager.setCurrentItem(1, false)
         // called.
         case 5:
            {
               List downloads = (List)input;
               DownloadedMoviesActivity activity = (DownloadedMoviesActivity)this.target;
               pager = (ViewPager)this.payload;
               activity.getClass();
               Iterator iterator = downloads.iterator();

               while(true) {
                  if(!iterator.hasNext()) {
                     if(!activity.isFinishing()) {
                        pager.setCurrentItem(1, false);
                     }

                     return;
                  }

                  Download download = (Download)iterator.next();
                  Status status = download.getStatus();
                  // A download with a null URL never matches, so it can't stop the page switch.
                  if((status == queued || status == downloading || status == paused || status == added || status == failed) && download.getUrl() != null && download.getUrl().contains("/movie/")) {
                     break;
                  }
               }

               return;
            }
         // Types 6 and 8 share the default branch here, though run() gives each of them its own
         // work.
         case 6:
         case 8:
         default:
            {
               List downloads = (List)input;
               DownloadsActivity activity = (DownloadsActivity)this.target;
               File directory = (File)this.payload;
               activity.getClass();
               // Gathers the absolute path of every unfinished download that has a file, whichever
               // folder it is in, and hands the set to the scan thread.
               HashSet activePaths = new HashSet();
               String appName = activity.getString(R.string.app_name);
               Iterator iterator = downloads.iterator();
               int movieCount = 0;
               int seriesCount = 0;

               while(iterator.hasNext()) {
                  Download download = (Download)iterator.next();
                  if(download.getStatus() != Status.COMPLETED && download.getFile() != null) {
                     activePaths.add(AppUtils2.toAbsolutePath(download.getFile()));
                     // Only files whose path contains the app name or the directory's name add to
                     // the counts, and failed downloads aren't counted, unlike in types 5 and 7.
                     if(download.getFile().contains(appName) || download.getFile().contains(directory.getName())) {
                        if(download.getStatus() == queued || download.getStatus() == downloading || download.getStatus() == paused || download.getStatus() == added) {
                           // A URL without /movie/, or a null URL, counts as series. Example: two
                           // downloading movie URLs and one paused series URL give movieCount 2
                           // and seriesCount 1.
                           if(download.getUrl() != null && download.getUrl().contains("/movie/")) {
                              ++movieCount;
                           } else {
                              ++seriesCount;
                           }
                        }
                     }
                  }
               }

               // The scan runs on a new thread named downloads-scan, so this callback returns
               // without waiting for it.
               Context applicationContext = activity.getApplicationContext();
               (new Thread(new DownloadScanRunnable(activity, applicationContext, activePaths, movieCount, seriesCount), "downloads-scan")).start();
               break;
            }
         case 7:
            {
               List<Download> downloads = (List)input;
               DownloadedSeriesActivity activity = (DownloadedSeriesActivity)this.target;
               pager = (ViewPager)this.payload;
               activity.getClass();
               Iterator iterator = downloads.iterator();

               // Same as type 5, but it matches URLs containing /series/.
               while(true) {
                  if(!iterator.hasNext()) {
                     if(!activity.isFinishing()) {
                        pager.setCurrentItem(1, false);
                     }

                     return;
                  }

                  Download download = (Download)iterator.next();
                  Status status = download.getStatus();
                  if((status == queued || status == downloading || status == paused || status == added || status == failed) && download.getUrl() != null && download.getUrl().contains("/series/")) {
                     break;
                  }
               }
            }
      }

   }

   /**
    * The branding is shown and the progress UI
    * hidden before the six remote config strings are passed on in this fixed order.
    */
   @Override
   public void onComplete(Task task) {
      // A failed fetch completes too; onFailure handles it.
      if(!task.isSuccessful()) return;
      SplashActivity activity = (SplashActivity) this.target;
      activity.titleView.setVisibility(View.VISIBLE);
      activity.versionView.setVisibility(View.VISIBLE);
      activity.logoView.setVisibility(View.VISIBLE);
      activity.progressBar.setVisibility(View.GONE);
      activity.statusView.setVisibility(View.GONE);
      // Values are read from the config object in the payload; the task's own result is not used.
      FirebaseRemoteConfig config = (FirebaseRemoteConfig) this.payload;
      activity.handleRemoteConfig(
         config.getString("app_data"),
         config.getString("vpn_profiles"),
         config.getString("wireguard_profiles"),
         config.getString("proxies_profiles"),
         config.getString("ikev2_profiles"),
         config.getString("version_history")
      );
   }

   @Override
   public void onFailure(Exception exception) {
      SplashActivity activity = (SplashActivity) this.target;
      activity.getClass();
      // The shared AtomicBoolean lets only the first failure act: compareAndSet flips it to true,
      // and later calls find it already true and do nothing.
      if(((AtomicBoolean) this.payload).compareAndSet(false, true)) {
         int attempt = activity.fetchAttempt;
         // The attempt is logged counting from 1, so a fetchAttempt of 0 shows as attempt 1.
         Log.w("SplashActivity", "Firebase fetch failed (attempt " + (attempt + 1) + "): " + exception.getMessage());
         // A retry is tried first, the cached config only if the retry returns false, and the
         // error is shown only when both return false.
         if(!activity.retryFetch() && !activity.loadCachedConfig()) {
            activity.showFetchError(exception);
         }
      }
   }

   @Override
   public void run() {
      switch(this.dispatchType) {
         case 6:
            {
               DownloadedMoviesFragment fragment = (DownloadedMoviesFragment)this.target;
               MediaEntry file = (MediaEntry)this.payload;
               fragment.getClass();
               // The Movies download folders are listed and passed to deleteDownload along with
               // the file's path.
               ArrayList folders = StorageUtils.listDownloadFolders(fragment.requireContext(), "Movies");
               int message;
               if(AppUtils2.deleteDownload(file.path, folders)) {
                  message = com.cymemex.player.R.string.download_deleted_successfully;
               } else {
                  message = com.cymemex.player.R.string.download_unable_to_delete;
               }

               Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
               fragment.reloadDownloads();
               break;
            }
         case 8:
            {
               DownloadedSeriesFragment fragment = (DownloadedSeriesFragment)this.target;
               MediaEntry file = (MediaEntry)this.payload;
               fragment.getClass();
               // Same as type 6, but with the Series folders and the series fragment.
               ArrayList folders = StorageUtils.listDownloadFolders(fragment.requireContext(), "Series");
               int message;
               if(AppUtils2.deleteDownload(file.path, folders)) {
                  message = com.cymemex.player.R.string.download_deleted_successfully;
               } else {
                  message = com.cymemex.player.R.string.download_unable_to_delete;
               }

               Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
               fragment.reloadDownloads();
               break;
            }
         default:
            {
               DownloadedSeriesFragment fragment = (DownloadedSeriesFragment)this.target;
               MediaGroup series = (MediaGroup)this.payload;
               ArrayList folders = StorageUtils.listDownloadFolders(fragment.requireContext(), "Series");
               // Starts true and is ANDed with each result; &= still runs every delete, so one
               // failed episode turns the toast to the failure message while the rest are still
               // tried, and a series with no episodes reports success.
               boolean allDeleted = true;

               for(Iterator seasonIterator = series.subgroups.iterator(); seasonIterator.hasNext(); ) {
                  MediaSubgroup season = (MediaSubgroup)seasonIterator.next();
                  Iterator episodeIterator = season.entries.iterator();

                  while(episodeIterator.hasNext()) {
                     MediaEntry episode = (MediaEntry)episodeIterator.next();
                     allDeleted &= AppUtils2.deleteDownload(episode.path, folders);
                  }
               }

               int message;
               if(allDeleted) {
                  message = com.cymemex.player.R.string.download_deleted_successfully;
               } else {
                  message = com.cymemex.player.R.string.download_unable_to_delete;
               }

               Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
               fragment.reloadDownloads();
            }
      }

   }

   /**
    * Each branch hands the finished task to a helper of the target. Type 2 expects a Date payload,
    * type 3 a HashMap, and any other a Task.
    */
   @Override
   public Object then(Task task) {
      switch(this.dispatchType) {
         case 2:
            {
               ConfigFetchHandler handler = (ConfigFetchHandler)this.target;
               Date date = (Date)this.payload;
               return ConfigFetchHandler.c(handler, date, task);
            }
         case 3:
            {
               ConfigFetchHandler handler = (ConfigFetchHandler)this.target;
               HashMap headers = (HashMap)this.payload;
               return ConfigFetchHandler.d(handler, headers, task);
            }
         default:
            {
               ConfigRealtimeHttpClient client = (ConfigRealtimeHttpClient)this.target;
               Task previous = (Task)this.payload;
               return ConfigRealtimeHttpClient.a(client, previous, task);
            }
      }
   }
}
