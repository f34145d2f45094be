/*
 * Reads, inside whatever transaction EventStore.query opens, one EventContext for each distinct
 * transport_name in events.
 */
package views;

import android.database.sqlite.SQLiteDatabase;

import contexts.EventContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import store.EventStore;

/** The active contexts: one for each transport that has stored events. */
public final class QueryFunction implements Function<SQLiteDatabase, Object> {

    @Override
    public Object apply(SQLiteDatabase database) {
        // DISTINCT means a transport with many events yields only one context, and an empty table
        // gives an empty list. withCursor closes the cursor even if reading fails.
        return EventStore.withCursor(database.rawQuery("SELECT DISTINCT transport_name FROM events", new String[0]), cursor -> {
            List<EventContext> contexts = new ArrayList<>();
            while (cursor.moveToNext()) {
                contexts.add(new EventContext(cursor.getString(0)));
            }
            return contexts;
        });
    }
}
