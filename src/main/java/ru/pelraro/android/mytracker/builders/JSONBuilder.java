/*
 * Collects the app id, settings, custom params and events in separate JSON containers and joins
 * them into one root only when toString is called. Every write goes through put, so a rejected key
 * or value is logged and left out instead of thrown.
 */
package ru.pelraro.android.mytracker.builders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.Tracer;

/**
 * Builds the payload sent to the tracker server: the app id, the settings, the custom params and
 * the events.
 */
public class JSONBuilder {

    private final JSONObject root = new JSONObject();
    private final JSONObject settings = new JSONObject();
    private final JSONObject customParams = new JSONObject();
    private final JSONArray events = new JSONArray();

    public void setAppId(final String appId) {
        put(root, "app_id", appId);
    }

    public void putSettingsLaunchTimeoutSec(final int launchTimeout) {
        put(settings, "launch_timeout_sec", launchTimeout);
    }

    public void putSettingsTrackLocationDisabled() {
        put(settings, "track_location", false);
    }

    public void putSettingsTrackingLaunchDisabled() {
        put(settings, "track_launch", false);
    }

    public void putCustomParam(final String key, final String value) {
        put(customParams, key, value);
    }

    public void addEvent(final JSONObject event) {
        events.put(event);
    }

    /**
     * Settings and custom params are written only when something was put in them.
     */
    @Override
    public String toString() {
        // Each call writes into the same root, and a repeated key replaces the old value, so
        // calling toString twice gives the same payload. The events array is always written, even
        // when empty.
        if (settings.length() > 0) {
            put(root, "settings", settings);
        }
        if (customParams.length() > 0) {
            put(root, "custom_params", customParams);
        }
        put(root, "events", events);
        return root.toString();
    }

    /**
     * A JSONException from JSONObject.put is caught here, so that entry is left out of the payload
     * and only a debug line is logged.
     */
    private static void put(final JSONObject object, final String key, final Object value) {
        try {
            object.put(key, value);
        } catch (final JSONException e) {
            Tracer.d(e.toString());
        }
    }
}
