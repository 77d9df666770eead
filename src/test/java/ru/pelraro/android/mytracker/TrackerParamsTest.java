/*
 * Checks the tracker settings: the launch timeout is clamped, and the JSON payload holds the app
 * id plus only those settings and custom parameters that were set. payload() writes the params
 * through JSONBuilder and parses the resulting string back, so the tests compare real JSON.
 */
package ru.pelraro.android.mytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.android.mytracker.builders.JSONBuilder;

@RunWith(RobolectricTestRunner.class)
public class TrackerParamsTest {

    @Test
    public void launchTimeoutIsClampedTo30Through7200() {
        TrackerParams params = new TrackerParams("id");
        // 10 is raised to 30, 10000 is lowered to 7200, and 7200 itself is kept.
        params.setLaunchTimeout(10);
        assertEquals(30, params.getLaunchTimeout());
        params.setLaunchTimeout(10000);
        assertEquals(7200, params.getLaunchTimeout());
        params.setLaunchTimeout(7200);
        assertEquals(7200, params.getLaunchTimeout());
    }

    @Test
    public void payloadHoldsTheIdOnlyTheChangedSettingsAndTheCustomParams() throws Exception {
        TrackerParams params = new TrackerParams("app-1");
        // Turning app tracking off adds no settings entry, and no custom parameter is set yet, so
        // neither object appears.
        params.setTrackingAppsEnabled(false);
        JSONObject payload = payload(params);
        assertEquals("app-1", payload.getString("app_id"));
        assertFalse(payload.has("settings"));
        assertFalse(payload.has("custom_params"));

        params.setLaunchTimeout(100);
        params.setTrackingLocationEnabled(false);
        params.setTrackingLaunchEnabled(false);
        params.getCustomParams().putParam("user", "42");
        payload = payload(params);
        // The settings keep the order they were set in: timeout, location, then launch.
        assertEquals("{\"launch_timeout_sec\":100,\"track_location\":false,\"track_launch\":false}",
                payload.getJSONObject("settings").toString());
        assertEquals("{\"user\":\"42\"}", payload.getJSONObject("custom_params").toString());
    }

    private static JSONObject payload(TrackerParams params) throws Exception {
        JSONBuilder builder = new JSONBuilder();
        params.putDataToBuilder(builder);
        return new JSONObject(builder.toString());
    }
}
