package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * App install event class
 */
public class InstallEvent extends AbstractEvent
{

/* Life cycle
---------------------------*/
	/**
	 * @param firstInstallTime: first app install time, kept as the value
	 * @param eventTimestamps: event timestamps
	 */
	public InstallEvent(final long firstInstallTime, final List<Long> eventTimestamps)
	{
		super(Events.INSTALL, eventTimestamps);
		setValue(String.valueOf(firstInstallTime));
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
			object.put(Params.FIRST_INSTALL_TIME, Long.parseLong(getValue()));
		}
		catch (final JSONException jsone) {}

		return object;
	}
}
