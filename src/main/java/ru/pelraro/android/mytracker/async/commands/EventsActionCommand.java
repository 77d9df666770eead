package ru.pelraro.android.mytracker.async.commands;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytracker.MRMyTracker;
import ru.pelraro.android.mytracker.Tracer;
import ru.pelraro.android.mytracker.TrackerParams;
import ru.pelraro.android.mytracker.builders.JSONBuilder;
import ru.pelraro.android.mytracker.database.MyTrackerDBHelper;
import ru.pelraro.android.mytracker.enums.CriterionSend;
import ru.pelraro.android.mytracker.models.events.Event;
import ru.pelraro.android.mytracker.models.events.SessionEvent;
import ru.pelraro.android.mytracker.models.events.StandardEvent;

/**
 * Base of the commands that store events in the local DB and send the stored ones to the tracker
 * server.
 */
public abstract class EventsActionCommand extends AbstractAsyncCommand {

    /**
     * Least time in seconds between two sends with {@link CriterionSend#TIME_INTERVAL}.
     */
    private static final long SEND_INTERVAL_SEC = 900;
    /**
     * Most timestamps one stored event keeps; further occurrences are only counted as skipped.
     */
    public static final int MAX_TIMESTAMPS = 100;
    private static final String PREFS_NAME = "mytracker_prefs";

    private final String accountId;
    private final MyTrackerDBHelper dbHelper;
    private final TrackerParams trackerParams;
    private final Context context;

    protected EventsActionCommand(final String accountId, final MyTrackerDBHelper dbHelper,
            final TrackerParams trackerParams, final Context context) {
        this.accountId = accountId;
        this.dbHelper = dbHelper;
        this.trackerParams = trackerParams;
        this.context = context;
    }

    /**
     * A repeated standard, custom or level event (same type, name, value and params) adds its
     * timestamps to the stored one; other events are stored as new entries.
     */
    protected boolean insertEvent(final Event event) {
        try {
            final Event same = (event instanceof StandardEvent) ? dbHelper.getSameEvent(event) : null;
            if (same == null) {
                return dbHelper.insertEvent(event) != -1;
            }
            final List<Long> timestamps = same.getTimestamps();
            long skipped = same.getTimestampsSkipped() + event.getTimestampsSkipped();
            for (final Long timestamp : event.getTimestamps()) {
                if (timestamps.size() < MAX_TIMESTAMPS) {
                    timestamps.add(timestamp);
                } else {
                    skipped++;
                }
            }
            return dbHelper.updateEvent(same.getId(), same.getTimestampStart(), timestamps, skipped);
        } catch (final RuntimeException e) {
            Tracer.e("event not stored", e);
            return false;
        }
    }

    /**
     * A launch within the launch timeout of the last stop goes on with the stored session. A later
     * one records the stored session as [start, last stop] (or counts it as skipped when the
     * stop is older than its start, i.e. unknown) and starts the new one.
     */
    protected boolean insertEvent(final SessionEvent sessionEvent, final long lastStopTimestamp) {
        try {
            final SessionEvent stored = (SessionEvent) dbHelper.getSameEvent(sessionEvent);
            if (stored == null) {
                return dbHelper.insertEvent(sessionEvent) != -1;
            }
            if (sessionEvent.getTimestampStart() - lastStopTimestamp < trackerParams.getLaunchTimeout()) {
                return true;
            }
            final List<Long> timestamps = new ArrayList<Long>();
            for (final Long[] record : stored.getSessionTimestamps()) {
                timestamps.add(record[0]);
                timestamps.add(record[1]);
            }
            long skipped = stored.getTimestampsSkipped();
            if (lastStopTimestamp >= stored.getTimestampStart() && timestamps.size() < MAX_TIMESTAMPS) {
                timestamps.add(stored.getTimestampStart());
                timestamps.add(lastStopTimestamp);
            } else {
                skipped++;
            }
            return dbHelper.updateEvent(stored.getId(), sessionEvent.getTimestampStart(), timestamps, skipped);
        } catch (final RuntimeException e) {
            Tracer.e("session not stored", e);
            return false;
        }
    }

    /**
     * Sends every stored event in one payload and removes what the server took; a session entry
     * stays with its start, emptied of the records sent. Not sending because of the criterion or
     * because nothing is stored is a success.
     */
    protected boolean sendEvents(final CriterionSend criterion) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis() / 1000;
        if (criterion == CriterionSend.TIME_INTERVAL && now - prefs.getLong(accountId, 0) < SEND_INTERVAL_SEC) {
            return true;
        }
        try {
            final JSONBuilder builder = new JSONBuilder();
            trackerParams.putDataToBuilder(builder);
            final List<Event> events = new ArrayList<Event>();
            for (final Event event : dbHelper.getEvents()) {
                // A session still open with nothing recorded has nothing to send yet.
                if (!(event instanceof SessionEvent) || !((SessionEvent) event).getSessionTimestamps().isEmpty()
                        || event.getTimestampsSkipped() > 0) {
                    builder.addEvent(event.toJSON());
                    events.add(event);
                }
            }
            if (events.isEmpty()) {
                return true;
            }
            if (!post(builder.toString())) {
                return false;
            }
            for (final Event event : events) {
                if (event instanceof SessionEvent) {
                    dbHelper.updateEvent(event.getId(), event.getTimestampStart(), new ArrayList<Long>(), 0);
                } else {
                    dbHelper.deleteEvent(event.getId());
                }
            }
            prefs.edit().putLong(accountId, now).apply();
            return true;
        } catch (final IOException | RuntimeException e) {
            Tracer.e("events not sent", e);
            return false;
        }
    }

    private boolean post(final String body) throws IOException {
        Tracer.d("send events: " + body);
        final HttpURLConnection connection = (HttpURLConnection) new URL(MRMyTracker.trackerUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            final OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }
}
