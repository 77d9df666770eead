/*
 * Stores one event and then sends stored events using the given criterion, after the inherited
 * EventsActionCommand step succeeds; the result reports whether both steps worked.
 */
package ru.pelraro.android.mytracker.async.commands;

import android.content.Context;

import ru.pelraro.android.mytracker.TrackerParams;
import ru.pelraro.android.mytracker.database.MyTrackerDBHelper;
import ru.pelraro.android.mytracker.enums.CriterionSend;
import ru.pelraro.android.mytracker.models.events.Event;

public class TrackEventCommand extends EventsActionCommand {

    private Event event;
    private CriterionSend criterion;

    public TrackEventCommand(final String accountId, final Event event, final CriterionSend criterion,
            final MyTrackerDBHelper dbHelper, final TrackerParams trackerParams, final Context context) {
        super(accountId, dbHelper, trackerParams, context);
        this.criterion = criterion;
        this.event = event;
    }

    @Override
    protected AsyncCommandResult execute() {
        AsyncCommandResult result = super.execute();
        if (result.isSuccess()) {
            boolean isSuccess = insertEvent(event);
            // Sending happens only after a successful insert; a failed insert leaves the result
            // false and nothing is sent.
            result.setSuccess(isSuccess ? sendEvents(criterion) : isSuccess);
        }
        return result;
    }

}
