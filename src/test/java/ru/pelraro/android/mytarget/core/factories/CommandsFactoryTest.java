/*
 * Checks where the load command sends its request and how it reports an answer it cannot parse.
 * Hosts.finalAdUrl is a static override of the ad URL, reset after each test so that other tests
 * go back to the per-slot URL. A non-JSON answer must yield an empty section plus a log POST to
 * /sentry/. The test verifies that log's X-sentry-auth header by recomputing an HMAC-SHA1 over the
 * timestamp and body with the logger's secret key.
 */
package ru.pelraro.android.mytarget.core.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.net.Hosts;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class CommandsFactoryTest {

    private LocalServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearServer() {
        server = AppRun.server();
        server.clear();
    }

    /**
     * Static state outlives the test, so it must be cleared or later loads would keep going to
     * /final/.
     */
    @After
    public void resetFinalAdUrl() {
        Hosts.finalAdUrl = null;
    }

    private AdData load(int slot) {
        AsyncCommand<AdData> command = CommandsFactory.getLoadAdCommand(new AdParams(slot, "fullscreen"), context);
        command.run();
        return command.getResult();
    }

    @Test
    public void finalAdUrlReplacesTheSlotsUrl() {
        // The override is a full URL, built here from the local server's base address.
        Hosts.finalAdUrl = server.url() + "/final/";
        server.put("/final/", "{\"fullscreen\": {\"banners\": [{\"id\": \"1\"}]}}");
        assertEquals(1, load(401).getSection(Sections.FULLSCREEN).getBannersCount());
        // No request reached any /mobile/ path, so the slot URL was skipped entirely.
        assertEquals(0, server.requests("/mobile/").size());
    }

    @Test
    public void aBadAnswerIsLoggedSignedToTheDebugSentryUrl() throws Exception {
        server.put("/mobile/402/", "not json");
        // The parse failure surfaces as an empty section, not as an exception from the command.
        assertEquals(0, load(402).getSection(Sections.FULLSCREEN).getBannersCount());
        // The log is sent in the background, so the test waits for exactly one hit.
        AppRun.waitFor(() -> server.requests("/sentry/").size() == 1);

        LocalServer.Request log = server.requests("/sentry/").get(0);
        // The log's "extra" object carries the slot id, the raw answer under info2 and the stack
        // trace text.
        JSONObject extra = new JSONObject(log.body).getJSONObject("extra");
        assertEquals(402, extra.getInt("slotId"));
        assertEquals("not json", extra.getString("info2"));
        assertTrue(extra.getString("stacktrace").contains("JSONException"));
        // Captures the hex signature, the numeric timestamp and the public key from the header, in
        // that order.
        Matcher auth = Pattern.compile("sentry_signature=(\\w+), sentry_timestamp=(\\d+), sentry_key=([\\w-]+)")
                .matcher(log.headers.get("X-sentry-auth").get(0));
        assertTrue(auth.find());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Hosts.getLoggerConfig().getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder signature = new StringBuilder();
        // The signed text is the timestamp, a space, then the body; a timestamp "12" with body
        // "{}" signs "12 {}".
        for (byte b : mac.doFinal((auth.group(2) + " " + log.body).getBytes(StandardCharsets.UTF_8)))
            signature.append(String.format("%02x", b));
        assertEquals(signature.toString(), auth.group(1));
        assertEquals(Hosts.getLoggerConfig().getPublicKey(), auth.group(3));
    }
}
