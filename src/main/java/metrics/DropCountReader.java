/*
 * Reduces cursor rows to a count per source and reason, then appends every source entry to the
 * shared LogState's e list and returns that state. Columns are read by position: 0 is the source,
 * 1 is the reason's ordinal and 2 is the count.
 */
package metrics;

import android.database.Cursor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import store.EventStore;

/**
 * The event store's cursor callback (the caller's kind 4): reads log_event_dropped rows (log_source,
 * reason, events_dropped_count) into per-source maps of reason to count.
 */
public class DropCountReader implements Function<Cursor, Object> {
    private final HashMap<String, Map<DropReason, Long>> bySource;
    private final LogState state;

    public DropCountReader(EventStore store, HashMap bySource, LogState state, int kind) {
        this.bySource = bySource;
        this.state = state;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            // An ordinal outside DropReason's range throws ArrayIndexOutOfBoundsException.
            DropReason reason = DropReason.values()[cursor.getInt(1)];
            // Repeated pairs are summed. For example, rows (a,0,3), (a,1,2) and (a,0,1) give a
            // mapped to {REASON_UNKNOWN=4, MESSAGE_TOO_OLD=2}, with reasons kept in the order they
            // first appear.
            bySource.computeIfAbsent(cursor.getString(0), source -> new LinkedHashMap<>())
                .merge(reason, cursor.getLong(2), Long::sum);
        }
        ((List<Object>) state.e).addAll(bySource.entrySet());
        return state;
    }
}
