/*
 * Tests the storage and sending of tracker events through MyTrackerDBHelper and an
 * EventsActionCommand. Every event type survives a round trip through the database. Repeated
 * events merge into one entry capped at MAX_TIMESTAMPS. Sessions are merged using the last stop
 * time passed to insertEvent. TIME_INTERVAL sends wait for the interval while FORCE sends go at
 * once, and a failed send keeps the events. An insert that fails stops any send. sent() counts
 * only requests whose body quotes this test's tracker id.
 */
package ru.pelraro.android.mytracker.async.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytracker.TrackerParams;
import ru.pelraro.android.mytracker.database.MyTrackerDBHelper;
import ru.pelraro.android.mytracker.enums.CriterionSend;
import ru.pelraro.android.mytracker.factories.EventsFactory;
import ru.pelraro.android.mytracker.models.events.Event;
import ru.pelraro.android.mytracker.models.events.SessionEvent;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class EventsActionCommandTest {

    /**
     * Serves both as the tracker id and as the marker sent() filters request bodies by.
     */
    private static final String ID = "tracker-test";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The command and the assertions share this database, so the assertions see exactly what the
     * command stored or removed.
     */
    private final MyTrackerDBHelper db = new MyTrackerDBHelper(context);
    private TrackerParams params;
    private EventsActionCommand command;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The constructor is not public, so the test reaches it by reflection.
        Constructor<TrackerParams> make = TrackerParams.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        params = make.newInstance(ID);
        // The empty body creates a concrete command instance whose insertEvent and sendEvents are
        // called directly.
        command = new EventsActionCommand(ID, db, params, context) {
        };
        server = AppRun.server();
        server.clear();
        server.put("/tracker/", "{}");
    }

    @Test
    public void eachStoredTypeComesBackFromTheDatabaseAsItWasStored() throws Exception {
        // The first argument becomes the start timestamp, read back as 100 below.
        SessionEvent session = new SessionEvent(100, 2);
        // Adds one recorded start and end pair, 100 to 160.
        session.addSessionTimestamp(new Long[] {100L, 160L});
        List<Event> events = Arrays.asList(
                EventsFactory.getInstallEvent(1000, 1001),
                EventsFactory.getReferrerEvent("utm_source=x", 1002),
                EventsFactory.getUpdateEvent("7", "1.7", 1003),
                EventsFactory.getStandardEvent("login", Collections.singletonMap("k", "v")),
                EventsFactory.getCustomEvent("boss", Collections.singletonMap("k", "v")),
                EventsFactory.getLevelEvent(5, Collections.singletonMap("k", "v")),
                EventsFactory.getPurchaseEvent(new JSONObject("{\"sku\":\"gold\"}"), new JSONObject("{\"revenue\":1.5}"),
                        "sig", Collections.singletonMap("k", "v")),
                session);
        for (Event event : events) {
            // -1 marks a failed insert.
            assertTrue(db.insertEvent(event) != -1);
        }

        List<Event> stored = db.getEvents();
        assertEquals(events.size(), stored.size());
        for (int i = 0; i < events.size(); i++) {
            // Both the class and the JSON must match, in insertion order.
            assertEquals(events.get(i).getClass(), stored.get(i).getClass());
            assertEquals(events.get(i).toJSON().toString(), stored.get(i).toJSON().toString());
        }
        // The session's start timestamp comes back too.
        assertEquals(100, stored.get(7).getTimestampStart());
        assertEquals(5, stored.get(5).toJSON().getJSONObject("params").getInt("level"));
    }

    @Test
    public void repeatedEventsAndSessionsAddUpInOneEntry() throws Exception {
        // One more login than MAX_TIMESTAMPS: all of them go into one entry, which keeps
        // MAX_TIMESTAMPS timestamps and counts one as skipped.
        for (int i = 0; i <= EventsActionCommand.MAX_TIMESTAMPS; i++) {
            assertTrue(command.insertEvent(EventsFactory.getStandardEvent("login")));
        }
        // A last stop of 0 means no earlier stop, so the stored session simply opens at 1000.
        assertTrue(command.insertEvent(session(1000), 0));
        // Back within the launch timeout of the last stop: the session goes on.
        assertTrue(command.insertEvent(session(1020), 1000));
        // Back after it: the session ended at the last stop and a new one starts.
        assertTrue(command.insertEvent(session(1100), 1050));
        // Stopped before the stored session started: its end is unknown, so it is skipped.
        assertTrue(command.insertEvent(session(2000), 900));

        // Trace: the 1020 launch continues the session from 1000. The 1100 launch closes it at the
        // stop 1050, recording [1000,1050], and opens at 1100. The stop at 900 lies before 1100,
        // so that session is skipped and the start becomes 2000.
        List<Event> stored = db.getEvents();
        assertEquals(2, stored.size());
        assertEquals(EventsActionCommand.MAX_TIMESTAMPS, stored.get(0).getTimestamps().size());
        assertEquals(1, stored.get(0).getTimestampsSkipped());
        assertEquals("{\"type\":\"session\",\"timestamps\":[[1000,1050]],\"timestamps_skipped\":1}",
                stored.get(1).toJSON().toString());
        assertEquals(2000, stored.get(1).getTimestampStart());
    }

    @Test
    public void timeIntervalWaitsForTheIntervalForceSendsAndAFailedSendKeepsTheEvents() throws Exception {
        command.insertEvent(EventsFactory.getStandardEvent("login"));
        // An empty session stored with no previous stop.
        assertTrue(command.insertEvent(EventsFactory.getSessionEvent(), 0));
        // The first TIME_INTERVAL send goes out at once.
        assertTrue(command.sendEvents(CriterionSend.TIME_INTERVAL));
        List<String> sent = sent();
        assertEquals(1, sent.size());
        JSONObject payload = new JSONObject(sent.get(0));
        // The open session has nothing recorded yet, so it is not sent and stays stored.
        assertEquals(1, payload.getJSONArray("events").length());
        assertEquals("login", payload.getJSONArray("events").getJSONObject(0).getString("type"));
        // The sent login is removed; the unsent session remains.
        assertEquals(1, db.getEvents().size());

        command.insertEvent(EventsFactory.getStandardEvent("registration"));
        // Within the interval this reports success without sending, so both registration and the
        // session stay stored.
        assertTrue(command.sendEvents(CriterionSend.TIME_INTERVAL));
        assertEquals(1, sent().size());
        assertEquals(2, db.getEvents().size());

        server.remove("/tracker/");
        // With the endpoint removed, the forced send is still made (it is recorded as the second
        // request) but reports failure and deletes nothing.
        assertFalse(command.sendEvents(CriterionSend.FORCE));
        assertEquals(2, sent().size());
        assertEquals(2, db.getEvents().size());

        server.put("/tracker/", "{}");
        assertTrue(command.sendEvents(CriterionSend.FORCE));
        assertEquals(3, sent().size());
        // Once the endpoint answers again, the forced send removes registration and leaves only
        // the session.
        assertEquals(1, db.getEvents().size());
    }

    @Test
    public void nothingIsSentWhenTheInsertFails() {
        command.insertEvent(EventsFactory.getStandardEvent("login"));
        // A standard event with a null name cannot be inserted, so the command fails before any
        // request.
        TrackEventCommand track = new TrackEventCommand(ID, EventsFactory.getStandardEvent(null), CriterionSend.FORCE,
                db, params, context);
        assertFalse(track.execute().isSuccess());
        assertEquals(0, sent().size());
        assertEquals(1, db.getEvents().size());
    }

    private static SessionEvent session(long start) {
        SessionEvent session = EventsFactory.getSessionEvent();
        session.setTimestampStart(start);
        return session;
    }

    private List<String> sent() {
        return server.requests("/tracker/").stream().map(request -> request.body)
                .filter(body -> body.contains("\"" + ID + "\"")).collect(Collectors.toList());
    }
}
