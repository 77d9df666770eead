package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * Level achieved event; the level is kept in the params, so it is stored and sent with them
 */
public class LevelEvent extends StandardEvent
{

/* Life cycle
---------------------------*/
	/**
	 * @param level: achieved level
	 * @param eventParams: params JSON string, "" for none
	 */
	public LevelEvent(final int level, final String eventParams)
	{
		this(paramsWithLevel(level, eventParams), null, 0);
	}

	public LevelEvent(final String eventParams, final List<Long> eventTimestamps, final long numSkipped)
	{
		super(Events.LEVEL_ACHIEVED, eventParams, eventTimestamps, numSkipped);
	}

	private static String paramsWithLevel(final int level, final String eventParams)
	{
		try
		{
			final JSONObject object = eventParams.equals("") ? new JSONObject() : new JSONObject(eventParams);
			object.put(Params.LEVEL, level);
			return object.toString();
		}
		catch (final JSONException jsone)
		{
			return eventParams;
		}
	}
}
