/*
 * Records a launch event and a session event tied to the last stop timestamp, then sends stored
 * events using the TIME_INTERVAL criterion. Each step runs only if the one before it succeeded,
 * and the result reports the last step reached.
 */
package ru.pelraro.android.mytracker.async.commands;

import android.content.Context;

import ru.pelraro.android.mytracker.TrackerParams;
import ru.pelraro.android.mytracker.database.MyTrackerDBHelper;
import ru.pelraro.android.mytracker.enums.CriterionSend;
import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.factories.EventsFactory;
import ru.pelraro.android.mytracker.models.events.Event;
import ru.pelraro.android.mytracker.models.events.SessionEvent;

public class TrackLaunchSessionCommand extends EventsActionCommand {

    private final long lastStopTimestamp;
    private final Event launchEvent;
    private final SessionEvent sessionEvent;

    public TrackLaunchSessionCommand(final String accountId, final MyTrackerDBHelper dbHelper,
            final TrackerParams trackerParams, final long lastStopTimestamp, final Context context) {
        super(accountId, dbHelper, trackerParams, context);
        this.lastStopTimestamp = lastStopTimestamp;
        // Both events are built in the constructor, on the constructing thread, rather than when
        // the command runs.
        launchEvent = EventsFactory.getStandardEvent(Events.LAUNCH);
        sessionEvent = EventsFactory.getSessionEvent();
    }

    @Override
    protected AsyncCommandResult execute() {
        AsyncCommandResult result = super.execute();
        if (!result.isSuccess()) {
            return result;
        }
        // The session event is stored only after the launch event is stored, so a failure leaves
        // neither a session event nor a send.
        boolean isSuccess = insertEvent(launchEvent);
        if (isSuccess) {
            isSuccess = insertEvent(sessionEvent, lastStopTimestamp);
        }

        // The send criterion is fixed here, while the other commands take it as a parameter.
        result.setSuccess(isSuccess ? sendEvents(CriterionSend.TIME_INTERVAL) : isSuccess);

        return result;
    }
}
