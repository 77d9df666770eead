/*
 * Keeps events waiting to be sent, one row per event in a single SQLite table. Writes flatten the
 * timestamps into comma-joined text. query reads rows back in id order, splits that text into
 * Longs and rebuilds each event through EventsFactory; for a session it regroups the list into
 * start,end pairs. getSameEvent finds the row a repeated event merges into. updateEvent then
 * rewrites only the start, timestamps and skipped count, leaving type, name, value and params as
 * stored.
 */
package ru.pelraro.android.mytracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytracker.factories.EventsFactory;
import ru.pelraro.android.mytracker.models.events.Event;
import ru.pelraro.android.mytracker.models.events.SessionEvent;

/**
 * The events waiting to be sent. The timestamps column holds the occurrence timestamps joined
 * with commas; for a session it holds the session records as start,end pairs.
 */
public class MyTrackerDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mytracker.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "events";
    /**
     * query reads columns by position in this order (0 id, 6 timestamp_start, 7 timestamps, 8
     * timestamps_skipped), so reordering this array breaks every read.
     */
    private static final String[] COLUMNS = {"id", "type", "name", "value", "old_value", "params",
            "timestamp_start", "timestamps", "timestamps_skipped"};

    public MyTrackerDBHelper(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, "
                + "name TEXT, value TEXT, old_value TEXT, params TEXT, timestamp_start INTEGER, "
                + "timestamps TEXT, timestamps_skipped INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * @return the new entry id, or -1 when the insert failed
     */
    public long insertEvent(final Event event) {
        List<Long> timestamps = event.getTimestamps();
        // For a session the event's own timestamp list is not stored; its records are flattened
        // instead, e.g. [[10,20],[30,45]] becomes "10,20,30,45". No records join to "".
        if (event instanceof SessionEvent) {
            timestamps = new ArrayList<Long>();
            for (final Long[] record : ((SessionEvent) event).getSessionTimestamps()) {
                timestamps.add(record[0]);
                timestamps.add(record[1]);
            }
        }
        final ContentValues values = new ContentValues();
        values.put("type", event.getType());
        values.put("name", event.getName());
        values.put("value", event.getValue());
        values.put("old_value", event.getOldValue());
        values.put("params", event.getParams());
        values.put("timestamp_start", event.getTimestampStart());
        values.put("timestamps", TextUtils.join(",", timestamps));
        values.put("timestamps_skipped", event.getTimestampsSkipped());
        // SQLiteDatabase.insert returns -1 on failure, which EventsActionCommand reads as the
        // event not being stored.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public boolean updateEvent(final long id, final long timestampStart, final List<Long> timestamps,
            final long timestampsSkipped) {
        final ContentValues values = new ContentValues();
        values.put("timestamp_start", timestampStart);
        values.put("timestamps", TextUtils.join(",", timestamps));
        values.put("timestamps_skipped", timestampsSkipped);
        // True only when exactly one row has this id; if the row is already gone, zero rows change
        // and the result is false.
        return getWritableDatabase().update(TABLE, values, "id = ?", new String[] {String.valueOf(id)}) == 1;
    }

    public void deleteEvent(final long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[] {String.valueOf(id)});
    }

    /**
     * @return all stored events, oldest first
     */
    public List<Event> getEvents() {
        return query(null, null);
    }

    /**
     * @return the stored event of the same type, name, value and params, or null
     */
    public Event getSameEvent(final Event event) {
        // Matching is exact text equality on all four columns. Rows come back ordered by id, so
        // the oldest match wins.
        final List<Event> events = query("type = ? AND name = ? AND value = ? AND params = ?",
                new String[] {event.getType(), event.getName(), event.getValue(), event.getParams()});
        return events.isEmpty() ? null : events.get(0);
    }

    private List<Event> query(final String selection, final String[] selectionArgs) {
        final List<Event> events = new ArrayList<Event>();
        // Ordering by id gives oldest first, which getEvents promises and getSameEvent relies on.
        final Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                final List<Long> timestamps = new ArrayList<Long>();
                final String joined = cursor.getString(7);
                // A null or empty column gives an empty list. Without this check, "" would split
                // to one empty string and Long.valueOf would throw.
                if (!TextUtils.isEmpty(joined)) {
                    for (final String timestamp : joined.split(",")) {
                        timestamps.add(Long.valueOf(timestamp));
                    }
                }
                final Event event = EventsFactory.getEventFromDBEntry(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getLong(6), timestamps, cursor.getLong(8));
                if (event instanceof SessionEvent) {
                    // Stepping by two with i + 1 < size pairs values in order; an odd trailing
                    // value is left out, e.g. five values give two records.
                    for (int i = 0; i + 1 < timestamps.size(); i += 2) {
                        ((SessionEvent) event).addSessionTimestamp(new Long[] {timestamps.get(i), timestamps.get(i + 1)});
                    }
                }
                events.add(event);
            }
        } finally {
            // Closing in finally also releases the cursor when parsing throws, such as a
            // NumberFormatException from a bad timestamp.
            cursor.close();
        }
        return events;
    }
}
