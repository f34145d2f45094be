/*
 * Keeps transport events, per-source drop counters and one row of global state in a single SQLite
 * database at schema version 1. The tables are made in onCreate, which also stamps
 * last_metrics_upload_ms with the clock's current time. recordDropped upserts the counters, and
 * query runs a QueryFunction inside one transaction; readers use withCursor so that cursors are
 * always closed.
 */
package store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.function.Function;

import metrics.DropReason;

import views.QueryFunction;

/** Transport events and their drop counters in SQLite. */
public final class EventStore extends SQLiteOpenHelper implements ClientHealthStore {

    /**
     * The time source in milliseconds; it is read here only when the database is first created.
     */
    public interface Clock {
        long now();
    }

    public static final class Config {
        public final long maxAgeMs;

        public Config(long maxAgeMs) {
            this.maxAgeMs = maxAgeMs;
        }
    }

    public final Clock clock;
    public final Config config;

    public EventStore(Context context, String name, Clock clock, Config config) {
        // Passing no cursor factory uses the default one; version 1 makes the helper run onCreate
        // on a fresh database.
        super(context, name, null, 1);
        this.clock = clock;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB)");
        // The composite primary key allows one row per source and reason, which the upsert in
        // recordDropped relies on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        // One row, so the global state starts as uploaded at creation time.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.now()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The helper keeps the opened database, so repeated calls reuse the same connection.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Adds count to the drops of that log source for that reason. */
    public void recordDropped(int count, DropReason reason, String logSource) {
        // The first call inserts a row and later calls add to it. For example, counts 3 and then 2
        // for the same source and reason leave 5.
        getDatabase().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) "
            + "DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
            new Object[] {logSource, reason.ordinal(), count});
    }

    /** Runs the callback on the cursor, then closes it. */
    public static <T> T withCursor(Cursor cursor, Function<Cursor, T> callback) {
        // The finally block closes the cursor even when the callback throws.
        try {
            return callback.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Runs the query in one transaction. */
    public Object query(QueryFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // setTransactionSuccessful runs only after the function returns, so an exception makes
            // endTransaction roll back.
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
