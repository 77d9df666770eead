/*
 * Sends stored events using a given criterion once the inherited EventsActionCommand step
 * succeeds, and reports whether sending succeeded through the result passed to the listener.
 */
package ru.pelraro.android.mytracker.async.commands;

import android.content.Context;

import ru.pelraro.android.mytracker.TrackerParams;
import ru.pelraro.android.mytracker.database.MyTrackerDBHelper;
import ru.pelraro.android.mytracker.enums.CriterionSend;

public class SendEventsCommand extends EventsActionCommand {

    private CriterionSend criterion;

    public SendEventsCommand(final String accountId, final CriterionSend criterion, final MyTrackerDBHelper dbHelper,
            final TrackerParams trackerParams, final Context context) {
        super(accountId, dbHelper, trackerParams, context);
        this.criterion = criterion;
    }

    @Override
    protected AsyncCommandResult execute() {
        // If the inherited step fails, nothing is sent and that failed result is returned
        // unchanged.
        AsyncCommandResult result = super.execute();
        if (result.isSuccess()) {
            result.setSuccess(sendEvents(criterion));
        }
        return result;
    }

}
