package ru.pelraro.android.mytracker;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.android.mytracker.async.commands.SendEventsCommand;
import ru.pelraro.android.mytracker.async.commands.TrackEventCommand;
import ru.pelraro.android.mytracker.async.commands.TrackLaunchSessionCommand;
import ru.pelraro.android.mytracker.database.MyTrackerDBHelper;
import ru.pelraro.android.mytracker.enums.CriterionSend;
import ru.pelraro.android.mytracker.factories.EventsFactory;

/**
 * Makes the tracker for an id and runs its commands one after another on a background thread.
 * Before a tracker is made, tracking does nothing.
 */
public final class MRMyTracker {

    /**
     * The tracker server; runs and tests point it at a local server.
     */
    public static String trackerUrl = "https://tracker.example/mobile/v1/";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static MRMyTrackerParams params;
    private static MyTrackerDBHelper dbHelper;
    private static Context context;

    private MRMyTracker() {
    }

    /**
     * Makes the tracker for the id and sends what earlier runs left stored.
     *
     * @return the tracker's settings
     */
    public static synchronized MRMyTrackerParams createTracker(final String id, final Context appContext) {
        context = appContext.getApplicationContext();
        dbHelper = new MyTrackerDBHelper(context);
        params = new MRMyTrackerParams(id);
        executor.execute(new SendEventsCommand(id, CriterionSend.TIME_INTERVAL, dbHelper, params.internalParams, context));
        return params;
    }

    /**
     * Stores a standard event (e.g. "registration", "login") and sends the stored events at once.
     */
    public static synchronized void trackEvent(final String type) {
        if (params != null) {
            executor.execute(new TrackEventCommand(params.getId(), EventsFactory.getStandardEvent(type),
                    CriterionSend.FORCE, dbHelper, params.internalParams, context));
        }
    }

    /**
     * Stores a launch and its session, the app having last stopped at the given time in seconds.
     */
    public static synchronized void trackLaunch(final long lastStopTimestamp) {
        if (params != null) {
            executor.execute(new TrackLaunchSessionCommand(params.getId(), dbHelper, params.internalParams,
                    lastStopTimestamp, context));
        }
    }
}
