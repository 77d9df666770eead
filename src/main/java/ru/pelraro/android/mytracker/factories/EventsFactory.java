package ru.pelraro.android.mytracker.factories;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.Tracer;
import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.models.events.CustomEvent;
import ru.pelraro.android.mytracker.models.events.Event;
import ru.pelraro.android.mytracker.models.events.InstallEvent;
import ru.pelraro.android.mytracker.models.events.LevelEvent;
import ru.pelraro.android.mytracker.models.events.PurchaseEvent;
import ru.pelraro.android.mytracker.models.events.ReferrerEvent;
import ru.pelraro.android.mytracker.models.events.SessionEvent;
import ru.pelraro.android.mytracker.models.events.StandardEvent;
import ru.pelraro.android.mytracker.models.events.UpdateEvent;

/**
 * Factory to create event instances
 */
public class EventsFactory
{
	/**
	 * Only static factory methods, so no instances are made.
	 */
	private EventsFactory()
	{
	}

	/*
	* Creates custom event
	*
	* @param name: event name
	* @return: new custom event instance
	*/
	public static Event getCustomEvent(final String name)
	{
		return new CustomEvent(name);
	}

	/*
	* Creates custom event
	*
	* @param name: event name
	* @param params: event params
	* @return: new custom event instance
	*/
	public static Event getCustomEvent(final String name, final Map <String, String> params)
	{
		return new CustomEvent(name, paramsToJSONString(params));
	}

	/*
	* Creates event instance from DB entry
	*
	* @return: new event instance
	*/
	public static Event getEventFromDBEntry(final long id, final String type, final String name, final String value, final String oldValue, final String params, final long timestampStart, final List<Long> timestamps, final long timestampsSkipped)
	{
		// Chooses the event class by the stored type. A null type throws NullPointerException at
		// the first equals call.
		Event event;
		if (type.equals(Events.INSTALL))
		{
			// Long.valueOf throws NumberFormatException if the stored value is not a whole number,
			// and that includes the empty string.
			event = new InstallEvent(Long.valueOf(value), timestamps);
		}
		else if (type.equals(Events.REFERRER))
		{
			event = new ReferrerEvent(value, timestamps);
		}
		else if (type.equals(Events.UPDATE))
		{
			event = new UpdateEvent(value, name, timestamps);
		}
		else if (type.equals(Events.INVITE) || type.equals(Events.LOGIN) || type.equals(Events.REGISTRATION) || type.equals(Events.LAUNCH))
		{
			// These four types share one class, which keeps the passed type string so each one is
			// serialized under its own type.
			event = new StandardEvent(type, params, timestamps, timestampsSkipped);
		}
		else if (type.equals(Events.SESSION))
		{
		    // Only the start time and skipped count are restored here. The session records start
		    // out empty, and name, value and timestamps are not used.
		    event = new SessionEvent(timestampStart, timestampsSkipped);
		}
		else if (type.equals(Events.LEVEL_ACHIEVED))
		{
            event = new LevelEvent(params, timestamps, timestampsSkipped);
		}
		else if (type.equals(Events.PURCHASE))
		{
            event = new PurchaseEvent(params, timestamps);
		}
		else
		{
			// Any type not matched above ends up here, including Events.CUSTOM itself.
			event = new CustomEvent(name, params, timestamps, timestampsSkipped);
		}
        // Constructors leave the id at -1, so the stored id is set only after the event is built.
        event.setId(id);
		return event;
	}

	/**
	 * Creates install event
	 *
	 * @param {long} first app install
	 * @return {Event} install event
	 */
	public static Event getInstallEvent(final long value, final long timestamp)
	{
        // Passing a one-element list stops the base constructor from stamping the current time.
        // The given timestamp is used instead.
        final List<Long> timestamps = new ArrayList<Long>();
        timestamps.add(timestamp);
		return new InstallEvent(value, timestamps);
	}

    /**
     * Creates level achieve event
     *
     * @param {int} level
     * @param {Map <String, String>} params
     * @return {Event} level achieve event
     */
    public static Event getLevelEvent(final int level, final Map <String, String> params)
    {
        return new LevelEvent(level, paramsToJSONString(params));
    }

	/**
	 * Creates purchase event
	 *
	 * @param {JSONObject} purchaseData
	 * @param {JSONObject} purchaseParams
	 * @param {String} dataSignature
	 * @param {Map <String, String>} params
	 * @return {Event} purchase event
	 */
	public static Event getPurchaseEvent(final JSONObject purchaseData, final JSONObject purchaseParams, final String dataSignature, final Map <String, String> params)
	{
		return new PurchaseEvent(purchaseData, purchaseParams, dataSignature, paramsToJSONString(params));
	}

    /**
     * Creates referrer install event
     *
     * @return {Event} referrer event
     */
    public static Event getReferrerEvent(final String referrer, final long timestamp)
    {
        final List<Long> timestamps = new ArrayList<Long>();
        timestamps.add(timestamp);
        return new ReferrerEvent(referrer, timestamps);
    }

	/**
	 * Creates session event
	 *
	 * @return {Event} session event
	 */
	public static SessionEvent getSessionEvent()
	{
        return new SessionEvent();
	}

	/**
	 * Creates standard event
	 *
	 * @param {String} type: event type
	 * @return {Event} standard event
	 */
	public static Event getStandardEvent(final String type)
	{
		// Null params become the empty params string.
		return getStandardEvent(type, null);
	}

    /**
     * Creates standard event
     *
     * @param {String} type: event type
     * @param {Map <String, String>} params: event params
     * @return {Event} standard event
     */
    public static Event getStandardEvent(final String type, final Map <String, String> params)
    {
        return new StandardEvent(type, paramsToJSONString(params));
    }

	/**
	 * Creates update event
	 *
	 * @param {String} versionCode: previous app version code
	 * @param {String} versionName: previous app version name
	 * @return {Event} update event
	 */
	public static Event getUpdateEvent(final String versionCode, final String versionName, final long timestamp)
	{
        final List<Long> timestamps = new ArrayList<Long>();
        timestamps.add(timestamp);
		return new UpdateEvent(versionCode, versionName, timestamps);
	}

    /**
     * Converts params map to JSON string
     *
     * @param {Map<String, String>} params
     * @return {String} JSONObject params object
     */
    private static String paramsToJSONString(final Map <String, String> params)
    {
        // A null or empty map gives "", which the event JSON code treats as having no params.
        if ((params == null) || (params.isEmpty()))
        {
            return "";
        }

        try
        {
            final JSONObject object = new JSONObject();
            // Copying into a TreeMap adds the keys in ascending order, so {b=2, a=1} is added as a
            // and then b. A null key throws NullPointerException here, and the catch below does
            // not handle it.
            final TreeMap <String, String> sortedParams = new TreeMap<String, String>(params);
            for (Map.Entry<String,String> entry : sortedParams.entrySet())
            {
                object.put(entry.getKey(), entry.getValue());
            }
            return object.toString();
        }
        catch (final JSONException jsone)
        {
            // On a JSON error the event gets "" and carries no params.
            Tracer.d(jsone.toString());
        }
        return "";
    }
}
