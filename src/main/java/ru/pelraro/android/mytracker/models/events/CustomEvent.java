/*
 * Event of type Events.CUSTOM. The name is set after the StandardEvent constructor runs, and the
 * JSON is the standard fields plus the name.
 */
package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * Event named by the app
 */
public class CustomEvent extends StandardEvent
{

/* Life cycle
---------------------------*/
	public CustomEvent(final String eventName)
	{
		// Empty params are left out of the JSON by StandardEvent.toJSON.
		this(eventName, "");
	}

	public CustomEvent(final String eventName, final String eventParams)
	{
		// Null timestamps and zero skipped, the same pair StandardEvent's short constructor passes
		// for a new event.
		this(eventName, eventParams, null, 0);
	}

	public CustomEvent(final String eventName, final String eventParams, final List<Long> eventTimestamps, final long numSkipped)
	{
		super(Events.CUSTOM, eventParams, eventTimestamps, numSkipped);
		setName(eventName);
	}

	/**
	 * Converts event data to JSON: the standard fields and the name
	 *
	 * @return
	 */
	public JSONObject toJSON()
	{
		final JSONObject object = super.toJSON();
		try
		{
			// If adding the name fails, the JSON keeps only the standard fields.
			object.put(Params.NAME, getName());
		}
		catch (final JSONException jsone) {}
		return object;
	}
}
