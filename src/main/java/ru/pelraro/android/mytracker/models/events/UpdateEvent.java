package ru.pelraro.android.mytracker.models.events;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * App update event class
 */
public class UpdateEvent extends AbstractEvent
{

/* Life cycle
---------------------------*/
	/**
	 * Creates new update event instance
	 * 
	 * @param versionCode: previous app version code
	 * @param versionName: previous app version name
	 * @param eventTimestamps: event timestamps
	 */
	public UpdateEvent(final String versionCode, final String versionName, final List<Long> eventTimestamps)
	{
		// The version code is kept as the value and the version name as the name. The factory
		// passes them back in the same order when it restores the event.
		super(Events.UPDATE, eventTimestamps);

	    if (versionCode != null)
        {
            setValue(versionCode);
        }
        if (versionName != null)
        {
            setName(versionName);
        }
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
            // Only the first timestamp is sent. Any further entries in the list are not
            // serialized.
            object.put(Params.TIMESTAMP, getTimestamp());
            final String versionCode = getValue();
            // appbuild and appver are left out when they are empty, which is also what a null
            // argument produces.
            if (!TextUtils.isEmpty(versionCode))
            {
                object.put(Params.APPBUILD, versionCode);
            }
            final String versionName = getName();
            if (!TextUtils.isEmpty(versionName))
            {
                object.put(Params.APPVER, versionName);
            }
        }
        catch (final JSONException jsone) {}

		return object;
	}
}
