package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymemex.player.GetterSetter.MovieQuery;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;

import java.util.ArrayList;
import java.util.List;

/** Local copy of the panel's movie list ("movies.db", table movie_streams), read by id or by filter. */
public final class MovieDatabase extends SQLiteOpenHelper {
    private static MovieDatabase instance;

    private MovieDatabase(Context context) {
        super(context, "movies.db", null, 2);
    }

    public static synchronized MovieDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MovieDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movie_streams (stream_id INTEGER PRIMARY KEY, num INTEGER, name TEXT, genre TEXT,"
                + " actors TEXT, stream_type TEXT, stream_icon TEXT, rating TEXT, rating_5based TEXT, added TEXT,"
                + " category_id INTEGER, container_extension TEXT, custom_sid INTEGER, direct_source TEXT, year TEXT,"
                + " position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS movie_streams");
        onCreate(db);
    }

    public final MovieStreamsGetterSetter findMovie(int streamId) {
        List<MovieStreamsGetterSetter> rows = read("stream_id=?", new String[]{String.valueOf(streamId)}, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public final MovieStreamsGetterSetter getMovie(int streamId) {
        return findMovie(streamId);
    }

    /** Replaces a category's rows with the movies given; position keeps their order for queryMovies. */
    public final void saveMovies(int categoryId, List movies) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("movie_streams", "category_id=?", new String[]{String.valueOf(categoryId)});
            for (int i = 0; i < movies.size(); i++) {
                MovieStreamsGetterSetter m = (MovieStreamsGetterSetter) movies.get(i);
                ContentValues row = new ContentValues();
                row.put("stream_id", m.getStream_id());
                row.put("num", m.getNum());
                row.put("name", m.getName());
                row.put("genre", m.getGenre());
                row.put("actors", m.getActors());
                row.put("stream_type", m.getStream_type());
                row.put("stream_icon", m.getStream_icon());
                row.put("rating", m.getRating());
                row.put("rating_5based", m.getRating_5based());
                row.put("added", m.getAdded());
                row.put("category_id", m.getCategory_id());
                row.put("container_extension", m.getContainer_extension());
                row.put("custom_sid", m.getCustom_sid());
                row.put("direct_source", m.direct_source);
                row.put("position", i);
                db.insertWithOnConflict("movie_streams", null, row, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Category, name search, genre, year and minimum rating filter; sortOrder "name" or the order saved (vodSort). */
    public final List queryMovies(MovieQuery query, int limit, int offset) {
        StringBuilder where = new StringBuilder("1=1");
        ArrayList<String> args = new ArrayList<>();
        if (query.categoryId > 0) {
            where.append(" AND category_id=?");
            args.add(String.valueOf(query.categoryId));
        }
        if (query.search != null && !query.search.isEmpty()) {
            where.append(" AND name LIKE ?");
            args.add("%" + query.search + "%");
        }
        if (query.genre != null && !query.genre.isEmpty()) {
            where.append(" AND genre LIKE ?");
            args.add("%" + query.genre + "%");
        }
        if (query.year != null && !query.year.isEmpty()) {
            where.append(" AND year=?");
            args.add(query.year);
        }
        if (query.rating != null && !query.rating.isEmpty()) {
            where.append(" AND CAST(rating AS REAL)>=CAST(? AS REAL)");
            args.add(query.rating);
        }
        String order = "name".equals(query.sortOrder) ? "name COLLATE NOCASE" : "position";
        return read(where.toString(), args.toArray(new String[0]), order, offset + "," + limit);
    }

    private List<MovieStreamsGetterSetter> read(String where, String[] args, String order, String limit) {
        ArrayList<MovieStreamsGetterSetter> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("movie_streams", null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                rows.add(new MovieStreamsGetterSetter(
                        c.getInt(c.getColumnIndexOrThrow("num")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("genre")),
                        c.getString(c.getColumnIndexOrThrow("actors")),
                        c.getString(c.getColumnIndexOrThrow("stream_type")),
                        c.getInt(c.getColumnIndexOrThrow("stream_id")),
                        c.getString(c.getColumnIndexOrThrow("stream_icon")),
                        c.getString(c.getColumnIndexOrThrow("rating")),
                        c.getString(c.getColumnIndexOrThrow("rating_5based")),
                        c.getString(c.getColumnIndexOrThrow("added")),
                        c.getInt(c.getColumnIndexOrThrow("category_id")),
                        c.getString(c.getColumnIndexOrThrow("container_extension")),
                        c.getInt(c.getColumnIndexOrThrow("custom_sid")),
                        c.getString(c.getColumnIndexOrThrow("direct_source"))));
            }
        }
        return rows;
    }
}
