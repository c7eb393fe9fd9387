/*
 * Abstract event store. Subclasses provide the database, event loading with a row limit, and
 * dropped-event counting. The class itself keeps a store config and builds id lists for SQL IN
 * clauses.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Stands for transport-runtime's SQLiteEventStore (copied internals): only what the copies call. */
public abstract class EventDatabase {

    public StoreConfig config;

    public abstract void recordDroppedEvents(long count, DropReason reason, String transportName);

    public abstract ArrayList loadEvents(SQLiteDatabase database, DeliveryContext context, int limit);

    public abstract SQLiteDatabase getDatabase();

    /** "(1,2,3)" for an IN clause. */
    public static String toIdList(Iterable<Long> ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Long id : ids) {
            // The comma goes before every id but the first, because sb holds only "(" until then.
            // Ids 1, 2, 3 give "(1,2,3)" and no ids give "()".
            if (sb.length() > 1) sb.append(',');
            sb.append(id);
        }
        return sb.append(')').toString();
    }
}
