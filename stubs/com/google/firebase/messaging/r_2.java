// Stand-in for the event store's cursor callback. Kind 4 reads log_event_dropped rows
// (log_source, reason, events_dropped_count) into per-source maps of reason to count.
package com.google.firebase.messaging;

import android.database.Cursor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import metrics.DropReason;

import store.EventStore;

public class r_2 implements Function<Cursor, Object> {
    private final HashMap<String, Map<DropReason, Long>> bySource;
    private final b0_2 state;
    public final int kind;

    public r_2(EventStore store, HashMap bySource, b0_2 state, int kind) {
        this.bySource = bySource;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            DropReason reason = DropReason.values()[cursor.getInt(1)];
            bySource.computeIfAbsent(cursor.getString(0), source -> new LinkedHashMap<>())
                .merge(reason, cursor.getLong(2), Long::sum);
        }
        ((List<Object>) state.e).addAll(bySource.entrySet());
        return state;
    }
}
