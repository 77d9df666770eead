/*
 * Models a session event whose payload is a list of [start, end] timestamp pairs rather than the
 * base single-timestamp list. One constructor rebuilds a stored session from its start time and
 * skipped count. The other starts a new session at the current time. Callers append pairs through
 * addSessionTimestamp, and toJSON then writes them as nested arrays.
 */
package ru.pelraro.android.mytracker.models.events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * Extended event class
 */
public class SessionEvent extends AbstractEvent
{

/* Members
---------------------------*/
    final private ArrayList<Long[]> sessionTimestamps;

/* Life cycle
---------------------------*/
	/**
	 * Creates new session event instance
	 * 
	 * @param sessionStart
	 * @param numSkipped
	 */
	public SessionEvent(final long sessionStart, final long numSkipped)
	{
		super(Events.SESSION);
        setTimestampStart(sessionStart);
        setTimestampsSkipped(numSkipped);
        sessionTimestamps = new ArrayList<Long[]>();
	}

	/**
	 * Init method
	 */
	public SessionEvent()
	{
        super(Events.SESSION);
        // The single-argument base constructor fills the timestamp list with the current time in
        // seconds, so getTimestamp makes the start equal to the creation time.
        setTimestampStart(getTimestamp());
        sessionTimestamps = new ArrayList<Long[]>();
	}

    public void addSessionTimestamp(final Long[] sessionRecord)
    {
        sessionTimestamps.add(sessionRecord);
    }

    public ArrayList<Long[]> getSessionTimestamps()
    {
        return sessionTimestamps;
    }

	/**
	 * Converts event data to JSON
	 * 
	 * @return
	 */
	public JSONObject toJSON()
	{
		final JSONObject object = new JSONObject();

		try
        {
            object.put(Params.TYPE, getType());
            final JSONArray timestamps = new JSONArray();
            for (final Long[] record : sessionTimestamps)
            {
                final JSONArray entry = new JSONArray();
                // Only indices 0 and 1 are read, so each record needs at least two elements; for
                // example {100L, 160L} becomes [100,160].
                entry.put(record[0]);
                entry.put(record[1]);
                timestamps.put(entry);
            }
            object.put(Params.TIMESTAMPS, timestamps);

            // The skipped count is written only when it is above zero.
            if (getTimestampsSkipped() > 0)
            {
                object.put(Params.TIMESTAMPS_SKIPPED, getTimestampsSkipped());
            }

	        final String params = getParams();
	        if ((params != null) && (!params.equals("")))
	        {
	        	object.put(Params.PARAMS, new JSONObject(params));
	        }
        }
        catch (final JSONException jsone) {}

		// If a JSONException is thrown, the object is returned with whatever keys were added
		// before the failure.
		return object;
	}
}
