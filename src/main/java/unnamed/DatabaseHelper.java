/*
 * SQLite store at schema version 1 in the file iptv_player.db. onCreate makes seven tables. Each
 * add method copies a model's getters into ContentValues and inserts them. Each read runs a SELECT
 * with a fixed column order and rebuilds models by column position. Saved sign-ins and external
 * players replace on a primary-key conflict. The watch and favourite tables have no key, so every
 * add inserts a new row. Per-user lists are filtered on the username column of their table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.GetterSetter.EpisodeGetterSetter;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.GetterSetter.RecentUser;
import com.cymemex.player.GetterSetter.SeriesStreamsGetterSetter;

import java.util.ArrayList;

/**
 * The app's database: saved sign-ins, added external players, recently watched channels, movies
 * and episodes, and favourite movies and series. Watch rows keep the username in
 * direct_source / kinopoisk_url, as the callers build them.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used by both Movie_Table and Movie_Favourite, so the two tables have identical columns and
     * readMovies can read either with one query.
     */
    private static final String MOVIE_COLUMNS = "num INTEGER, name TEXT, genre TEXT, actors TEXT, stream_type TEXT,"
            + " stream_id INTEGER, stream_icon TEXT, rating TEXT, rating_5based TEXT, added TEXT, category_id INTEGER,"
            + " container_extension TEXT, custom_sid INTEGER, direct_source TEXT";

    public DatabaseHelper(Context context) {
        // Built on the application context, so the helper does not hold on to the activity that
        // created it.
        super(context.getApplicationContext(), "iptv_player.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // username is the primary key, so there is at most one saved account per username.
        // addRecentUser's replace depends on this.
        db.execSQL("CREATE TABLE RecentUsers (profileName TEXT, username TEXT PRIMARY KEY, password TEXT)");
        // pkgName is the key, so adding a package a second time replaces its stored app name.
        db.execSQL("CREATE TABLE ExternalPlayer (appName TEXT, pkgName TEXT PRIMARY KEY)");
        // No key or unique column here, so the same channel can be stored any number of times.
        db.execSQL("CREATE TABLE live_recent_watch (num INTEGER, name TEXT, stream_type TEXT, stream_id INTEGER,"
                + " stream_icon TEXT, added TEXT, category_id INTEGER, tv_archive TEXT, custom_sid INTEGER,"
                + " epg_channel_id TEXT, tv_archive_duration TEXT, direct_source TEXT)");
        db.execSQL("CREATE TABLE Movie_Table (" + MOVIE_COLUMNS + ")");
        db.execSQL("CREATE TABLE Movie_Favourite (" + MOVIE_COLUMNS + ")");
        db.execSQL("CREATE TABLE Episode_Table (ID TEXT, episodeID INTEGER, title TEXT, kinopoisk_url TEXT,"
                + " tmdb_id TEXT, cover_big TEXT, movie_image TEXT, season INTEGER, seriesID TEXT, container_extension TEXT)");
        db.execSQL("CREATE TABLE Series_Favourite (series_id INTEGER, name TEXT, cover TEXT, cast TEXT, director TEXT,"
                + " genre TEXT, releaseDate TEXT, category_id INTEGER, username TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when the query yields at least one row. The try-with-resources closes the cursor on
     * every exit.
     */
    private boolean exists(String sql, String... args) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst();
        }
    }

    // Saved sign-ins

    /** Saves the account; an account already saved for the username is replaced. */
    public final void addRecentUser(RecentUser user) {
        ContentValues v = new ContentValues();
        v.put("profileName", user.getProfileName());
        v.put("username", user.getUsername());
        v.put("password", user.getPassword());
        // CONFLICT_REPLACE deletes the old row and inserts a new one. The replaced account gets a
        // new rowid and so moves to the top of getRecentUsers, which sorts by rowid descending.
        getWritableDatabase().insertWithOnConflict("RecentUsers", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final ArrayList<RecentUser> getRecentUsers() {
        ArrayList<RecentUser> users = new ArrayList<>();
        // The SELECT column order must match the RecentUser constructor order used in the loop.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT profileName, username, password FROM RecentUsers ORDER BY rowid DESC", null)) {
            while (c.moveToNext()) users.add(new RecentUser(c.getString(0), c.getString(1), c.getString(2)));
        }
        return users;
    }

    // External players

    public final void addPlayer(String appName, String pkgName) {
        ContentValues v = new ContentValues();
        v.put("appName", appName);
        v.put("pkgName", pkgName);
        // A replaced player gets a new rowid, so it moves to the end of getAllPlayers' ascending
        // order.
        getWritableDatabase().insertWithOnConflict("ExternalPlayer", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final ArrayList<AppInfo> getAllPlayers() {
        ArrayList<AppInfo> players = new ArrayList<>();
        // Ascending rowid, so the oldest added player comes first, unlike every other list here.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT appName, pkgName FROM ExternalPlayer ORDER BY rowid", null)) {
            while (c.moveToNext()) players.add(new AppInfo(c.getString(0), c.getString(1)));
        }
        return players;
    }

    // Recently watched channels

    /** Whether the user has the channel (name compared without apostrophes) in the recent list. */
    public final boolean hasLiveStream(String name, String username) {
        // '''' is an SQL literal of one apostrophe, so only the stored name has its apostrophes
        // removed and the argument is compared as given. For example, a stored Rock'n Roll matches
        // the argument Rockn Roll. An argument that still contains an apostrophe can never match.
        return exists("SELECT 1 FROM live_recent_watch WHERE REPLACE(name, '''', '')=? AND direct_source=?", name, username);
    }

    public final void addLiveStream(LiveStreamGetterSetter s) {
        ContentValues v = new ContentValues();
        v.put("num", s.getNum());
        v.put("name", s.getName());
        v.put("stream_type", s.getStream_type());
        v.put("stream_id", s.getStream_id());
        v.put("stream_icon", s.getStream_icon());
        v.put("added", s.getAdded());
        v.put("category_id", s.getCategory_id());
        v.put("tv_archive", s.getTv_archive());
        v.put("custom_sid", s.getCustom_sid());
        v.put("epg_channel_id", s.getEpg_channel_id());
        v.put("tv_archive_duration", s.getTv_archive_duration());
        v.put("direct_source", s.direct_source);
        // Plain insert with no duplicate check, so calling it twice for one channel leaves two
        // rows.
        getWritableDatabase().insert("live_recent_watch", null, v);
    }

    /** The user's recently watched channels, last added first. */
    public final ArrayList<LiveStreamGetterSetter> getLiveStreams(String username) {
        ArrayList<LiveStreamGetterSetter> streams = new ArrayList<>();
        // The twelve columns are read back by index, so their order must match the
        // LiveStreamGetterSetter constructor arguments.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT num, name, stream_type, stream_id, stream_icon, added, category_id,"
                + " tv_archive, custom_sid, epg_channel_id, tv_archive_duration, direct_source FROM live_recent_watch"
                + " WHERE direct_source=? ORDER BY rowid DESC", new String[]{username})) {
            while (c.moveToNext()) {
                LiveStreamGetterSetter s = new LiveStreamGetterSetter(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4),
                        c.getString(5), c.getInt(6), c.getString(7), c.getInt(8), c.getString(9), c.getString(10), c.getString(11));
                // Recent's "Normal" order (MultiComparator 15): newest first.
                s.apiOrder = streams.size();
                streams.add(s);
            }
        }
        return streams;
    }

    // Movies: recently watched (Movie_Table) and favourites (Movie_Favourite)

    public final boolean hasMovie(String name, String username) {
        // Same apostrophe rule as hasLiveStream. Only Movie_Table is searched, not
        // Movie_Favourite.
        return exists("SELECT 1 FROM Movie_Table WHERE REPLACE(name, '''', '')=? AND direct_source=?", name, username);
    }

    public final void addMovie(MovieStreamsGetterSetter m) {
        ContentValues v = new ContentValues();
        v.put("num", m.getNum());
        v.put("name", m.getName());
        v.put("genre", m.getGenre());
        v.put("actors", m.getActors());
        v.put("stream_type", m.getStream_type());
        v.put("stream_id", m.getStream_id());
        v.put("stream_icon", m.getStream_icon());
        v.put("rating", m.getRating());
        v.put("rating_5based", m.rating_5based);
        v.put("added", m.getAdded());
        v.put("category_id", m.getCategory_id());
        v.put("container_extension", m.getContainer_extension());
        v.put("custom_sid", m.getCustom_sid());
        v.put("direct_source", m.direct_source);
        // Plain insert into Movie_Table with no duplicate check.
        getWritableDatabase().insert("Movie_Table", null, v);
    }

    public final ArrayList<MovieStreamsGetterSetter> getRecentMovies(String username) {
        return readMovies("Movie_Table", username);
    }

    public final ArrayList<MovieStreamsGetterSetter> getFavoriteMovies(String username) {
        return readMovies("Movie_Favourite", username);
    }

    /**
     * table is concatenated into the SQL, so only the two fixed names passed by the getters above
     * belong here. The username stays a bound argument.
     */
    private ArrayList<MovieStreamsGetterSetter> readMovies(String table, String username) {
        ArrayList<MovieStreamsGetterSetter> movies = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT num, name, genre, actors, stream_type, stream_id, stream_icon,"
                + " rating, rating_5based, added, category_id, container_extension, custom_sid, direct_source FROM "
                + table + " WHERE direct_source=? ORDER BY rowid DESC", new String[]{username})) {
            while (c.moveToNext()) {
                // Fourteen columns are read by index, in the same order as MOVIE_COLUMNS and the
                // constructor.
                movies.add(new MovieStreamsGetterSetter(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getInt(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                        c.getInt(10), c.getString(11), c.getInt(12), c.getString(13)));
            }
        }
        return movies;
    }

    // Recently watched episodes

    public final void addEpisode(EpisodeGetterSetter e) {
        ContentValues v = new ContentValues();
        v.put("ID", e.getID());
        v.put("episodeID", e.getEpisodeID());
        v.put("title", e.getTitle());
        v.put("kinopoisk_url", e.getKinopoisk_url());
        v.put("tmdb_id", e.getTmdb_id());
        v.put("cover_big", e.getCover_big());
        v.put("movie_image", e.getMovie_image());
        v.put("season", e.getSeason());
        v.put("seriesID", e.getSeriesID());
        v.put("container_extension", e.getContainer_extension());
        // Episode rows are stored without a username column, so they are not tied to an account.
        getWritableDatabase().insert("Episode_Table", null, v);
    }

    // Favourite series ("cast" is quoted where it would read as the CAST keyword)

    public final ArrayList<SeriesStreamsGetterSetter> getFavourites(String username) {
        ArrayList<SeriesStreamsGetterSetter> series = new ArrayList<>();
        // Only rows saved under the given username are returned, and the username column is not
        // read back into the model.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT series_id, name, cover, \"cast\", director, genre, releaseDate,"
                + " category_id FROM Series_Favourite WHERE username=? ORDER BY rowid DESC", new String[]{username})) {
            while (c.moveToNext()) {
                series.add(new SeriesStreamsGetterSetter(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getInt(7)));
            }
        }
        return series;
    }

    public final void addFavourite(SeriesStreamsGetterSetter s, String username) {
        ContentValues v = new ContentValues();
        v.put("series_id", s.getSeries_id());
        v.put("name", s.getName());
        v.put("cover", s.getCover());
        v.put("cast", s.getCast());
        v.put("director", s.getDirector());
        v.put("genre", s.getGenre());
        v.put("releaseDate", s.getReleaseDate());
        v.put("category_id", s.getCategory_id());
        v.put("username", username);
        // Plain insert, so adding the same series twice for one user stores two rows.
        getWritableDatabase().insert("Series_Favourite", null, v);
    }

    public final void removeFavourite(int seriesId, String username) {
        // Deletes every row matching both the id and the user. Duplicate rows left by addFavourite
        // are therefore removed together, and other users' rows for the same series are kept.
        getWritableDatabase().delete("Series_Favourite", "series_id=? AND username=?",
                new String[]{String.valueOf(seriesId), username});
    }
}
