/*
 * Runs the whole app through AppRun and checks the events the tracker posts to /tracker/, which
 * always answers "{}". sentTypes() flattens the "events" array of every recorded request body into
 * one ordered list of types. This lets the tests wait for an event and then check what came before
 * it. The last test stops the app, drops the MRGService singleton and starts again. This checks
 * that the next launch continues the session from the stop time kept in preferences.
 */
package ru.pelraro.android.mytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.mrgservice.MRGService;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class MRMyTrackerTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        server.clear();
        // An answer on the tracker path lets sends succeed, so the tests see them as recorded
        // requests.
        server.put("/tracker/", "{}");
    }

    @Test
    public void appStartSendsTheLaunchForTheMrgsAppId() throws Exception {
        AppRun.start();
        AppRun.waitFor(() -> sentTypes().contains("launch"));
        // The first tracker request is taken to be the one carrying the launch.
        JSONObject payload = new JSONObject(server.requests("/tracker/").get(0).body);
        assertEquals(Configuration.MRGS_APP_ID, payload.getString("app_id"));
    }

    @Test
    public void authorizeOfANewPlayerSendsRegistrationThenLogin() {
        AppRun.start();
        StatisticsManager.authorize(4242);
        AppRun.waitFor(() -> sentTypes().contains("login"));
        List<String> types = sentTypes();
        // Registration must be present and come before login; the full type list is the failure
        // message.
        assertTrue(types.toString(), types.indexOf("registration") >= 0
                && types.indexOf("registration") < types.indexOf("login"));
    }

    @Test
    public void aLaunchInANewProcessGoesOnWithTheSessionThatTheLastOneStopped() throws Exception {
        // Stopping records the stop time through MRGService.onStop before the process is imitated
        // anew.
        AppRun.controller().pause().stop();
        Field service = MRGService.class.getDeclaredField("_instance");
        service.setAccessible(true);
        // Clearing the static singleton means the next start builds a new service, much as a fresh
        // process would, while the stored stop time stays.
        service.set(null, null);
        AppRun.start();
        StatisticsManager.authorize(4243);
        AppRun.waitFor(() -> sentTypes().contains("login"));
        // With the stored stop time fed into the launch, no separate session event is sent.
        assertFalse(sentTypes().toString(), sentTypes().contains("session"));
    }

    private List<String> sentTypes() {
        List<String> types = new ArrayList<String>();
        try {
            for (LocalServer.Request request : server.requests("/tracker/")) {
                JSONArray events = new JSONObject(request.body).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    types.add(events.getJSONObject(i).getString("type"));
                }
            }
        } catch (JSONException e) {
            // A malformed body becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
        return types;
    }
}
