package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * Install referrer event class
 */
public class ReferrerEvent extends AbstractEvent
{

/* Life cycle
---------------------------*/
	/**
	 * @param referrer: install referrer, kept as the value
	 * @param eventTimestamps: event timestamps
	 */
	public ReferrerEvent(final String referrer, final List<Long> eventTimestamps)
	{
		super(Events.REFERRER, eventTimestamps);
		setValue(referrer);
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
			object.put(Params.TIMESTAMP, getTimestamp());
			object.put(Params.REFERRER, getValue());
		}
		catch (final JSONException jsone) {}

		return object;
	}
}
