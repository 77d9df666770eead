package ru.pelraro.android.mytracker.models.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for working events
 */
abstract public class AbstractEvent implements Event
{

/* Members
---------------------------*/
	private long id;
	/**
	 * Text fields are never null: they start as "", and the setters turn null into "". The type is
	 * stored as given, without that check.
	 */
	private String name;
	private String oldValue;
	private String params;
	private String type;
	private String value;

	/**
	 * Event occurrence timestamps
	 */
	private List<Long> timestamps;

    /**
     * Total skipped events occurrences
     */
    private long timestampsSkipped;

    /**
     * Timestamp of first standalone event occurrence
     */
    private long timestampStart;

    /**
     * Timestamp of last standalone event occurrence
     */
    private long timestampEnd;



/* Life cycle
---------------------------*/
	/**
	 * @param eventType
	 */
	public AbstractEvent(final String eventType)
	{
		this(eventType, null);
	}

	/**
	 * Init method
	 *
	 * @param eventType
	 * @param eventTimestamps
	 */
	public AbstractEvent(final String eventType, final List<Long> eventTimestamps)
	{
		super();
        // -1 means the event has no database entry yet.
        id = -1;
        name = "";
        oldValue = "";
        params = "";
        timestampsSkipped = 0;
        timestampStart = 0;
        timestampEnd = 0;
        value = "";
		type = eventType;

        // With no timestamps given, the list holds the current time in seconds. For example,
        // 1700000000123 ms becomes 1700000000.
        if (eventTimestamps == null)
        {
            final List<Long> timestamp = new ArrayList<Long>();
            timestamp.add(System.currentTimeMillis() / 1000);
            timestamps = timestamp;
        }
        else
        {
            // The caller's list is kept as is, so later changes to it also change this event.
            timestamps = eventTimestamps;
        }
	}



/* Getters/Setters
---------------------------*/
    /**
     * @return event entry id in local DB
     */
    public long getId()
    {
        return id;
    }

    /**
     * @return event name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return event old value
     */
    public String getOldValue()
    {
        return oldValue;
    }

    /**
	 * @return record parameters
	 */
	public String getParams()
	{
		return params;
	}

	/**
	 * @return first occurrence event timestamp
	 */
	public long getTimestamp()
	{
		// Returns the first entry, or 0 when the list is null or empty.
		return ((timestamps != null) && (timestamps.size() > 0)) ? timestamps.get(0) : 0;
	}

    /**
     * @return session end timestamp
     */
    public long getTimestampEnd()
    {
        return timestampEnd;
    }

    /**
     * @return session start timestamp
     */
    public long getTimestampStart()
    {
        return timestampStart;
    }

	/**
	 * @return event event timestamps array
	 */
	public List <Long> getTimestamps()
	{
		// Returns the stored list itself, not a copy.
		return timestamps;
	}

    /**
     * @return total skipped event occurrences
     */
    public long getTimestampsSkipped()
    {
        return timestampsSkipped;
    }

	/**
	 * @return Event type
	 */
	public String getType()
	{
		return type;
	}

    /**
     * @return event value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets event entry ID in local DB
     */
    public void setId(final long eventId)
    {
        id = eventId;
    }

    /**
     * Sets event name
     *
     * @param eventName: event name
     */
    protected void setName(final String eventName)
    {
        if (eventName ==  null)
        {
            name = "";
        }
        else
        {
            name = eventName;
        }
    }

    /**
     * Sets event old value
     *
     * @param eventOldValue: event old value
     */
    protected void setOldValue(final String eventOldValue)
    {
        if (eventOldValue ==  null)
        {
            oldValue = "";
        }
        else
        {
            oldValue = eventOldValue;
        }
    }

	/**
	 * Sets event params
	 *
	 * @param eventParams: event params
	 */
	protected void setParams(final String eventParams)
	{
        if (eventParams ==  null)
        {
            params = "";
        }
        else
        {
            params = eventParams;
        }
	}

    /**
     * Sets session end timestamp
     *
     * @param timeEnd: session end time
     */
    public void setTimestampEnd(final long timeEnd)
    {
        // Unlike the other setters, this one and setTimestampStart are public.
        timestampEnd = timeEnd;
    }

    /**
     * Sets session start timestamp
     *
     * @param timeStart: session start time
     */
    public void setTimestampStart(final long timeStart)
    {
        timestampStart = timeStart;
    }

    /**
     * Total skipped event occurrence timestamps
     *
     * @param numTimestamps: total skipped event occurrence timestamps
     */
    protected void setTimestampsSkipped(final long numTimestamps)
    {
        timestampsSkipped = numTimestamps;
    }

    /**
     * Sets event value
     *
     * @param eventValue: event value
     */
    protected void setValue(final String eventValue)
    {
        if (eventValue ==  null)
        {
            value = "";
        }
        else
        {
            value = eventValue;
        }
    }
}
