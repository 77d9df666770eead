package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * Event of a given type (launch, login, registration, invite) that may occur many times
 */
public class StandardEvent extends AbstractEvent
{

/* Life cycle
---------------------------*/
	/**
	 * Creates new event instance stamped with the current time
	 *
	 * @param eventType: event type
	 * @param eventParams: params JSON string, "" for none
	 */
	public StandardEvent(final String eventType, final String eventParams)
	{
		this(eventType, eventParams, null, 0);
	}

	/**
	 * Creates event instance, e.g. from DB entry
	 *
	 * @param eventType: event type
	 * @param eventParams: params JSON string
	 * @param eventTimestamps: event occurrence timestamps
	 * @param numSkipped: occurrences not kept in the timestamps
	 */
	public StandardEvent(final String eventType, final String eventParams, final List<Long> eventTimestamps, final long numSkipped)
	{
		super(eventType, eventTimestamps);
		setParams(eventParams);
		setTimestampsSkipped(numSkipped);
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
			object.put(Params.TIMESTAMPS, new JSONArray(getTimestamps()));
			if (getTimestampsSkipped() > 0)
			{
				object.put(Params.TIMESTAMPS_SKIPPED, getTimestampsSkipped());
			}
			final String params = getParams();
			if (!params.equals(""))
			{
				object.put(Params.PARAMS, new JSONObject(params));
			}
		}
		catch (final JSONException jsone) {}

		return object;
	}
}
