package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONObject;

/**
 * A tracked event as it is stored in the local DB and sent to the tracker server
 */
public interface Event
{
	long getId();

	String getName();

	String getOldValue();

	String getParams();

	long getTimestampStart();

	List<Long> getTimestamps();

	long getTimestampsSkipped();

	String getType();

	String getValue();

	void setId(final long eventId);

	JSONObject toJSON();
}
