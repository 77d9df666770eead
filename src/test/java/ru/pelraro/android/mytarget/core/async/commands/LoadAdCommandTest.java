/*
 * Runs the load-ad command synchronously against the local test server and asserts on both the
 * parsed result and the requests the server recorded. The first test shows an appwall answer being
 * reused per slot while it is younger than the cache period, by changing the served answer and
 * counting hits on the slot URL. The second test builds an instream chain in which a service runs
 * only when the service it names in doOnEmptyResponseFromId answered empty. It then checks which
 * services were asked and which statistics pings followed.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.Ads;
import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.sections.InstreamAdSection;
import ru.pelraro.android.mytarget.core.models.sections.NativeAdSection;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class LoadAdCommandTest {

    private LocalServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clearing before each test means the request counts below see only this test's traffic.
     */
    @Before
    public void clearServer() {
        server = AppRun.server();
        server.clear();
    }

    /**
     * run() executes the command on the calling thread, so getResult() already holds the parsed
     * answer.
     */
    private AdData load(String format, int slot, long cachePeriod) {
        AdParams params = new AdParams(slot, format);
        params.setCachePeriod(cachePeriod);
        AsyncCommand<AdData> command = CommandsFactory.getLoadAdCommand(params, context);
        command.run();
        return command.getResult();
    }

    private String appwallTitle(int slot, long cachePeriod) {
        AdData data = load("appwall", slot, cachePeriod);
        // Takes the first banner of the native section; this throws if the answer produced no
        // banners.
        return ((NativeAdSection) data.getSection(Sections.NATIVE)).getBanners().get(0).getTitle();
    }

    @Test
    public void anAppwallAnswerIsReusedWithinTheCachePeriodOnly() throws Exception {
        Ads.appwall(301, "first");
        assertEquals("first", appwallTitle(301, 60000));
        Ads.appwall(301, "second");
        // The server now answers "second", but within the 60000 cache period the stored answer is
        // returned and no new request is made, so the count stays at 1.
        assertEquals("first", appwallTitle(301, 60000));
        assertEquals(1, server.requests("/mobile/301/").size());

        // A cache period of 0 bypasses the stored answer and brings a second request.
        assertEquals("second", appwallTitle(301, 0));
        // The sleep makes the answer stored at the previous load older than the 10 ms period used
        // next, so that load fetches again; the count becomes 3.
        Thread.sleep(30);
        assertEquals("second", appwallTitle(301, 10));
        assertEquals(3, server.requests("/mobile/301/").size());
    }

    @Test
    public void anInstreamServiceThatAnswersEmptyGivesWayToItsFallback() {
        // %1$s is used twice, so a single tag such as "A" marks both statistics URLs of a service.
        String stats = "\"statistics\": [{\"type\": \"serviceRequested\", \"url\": \"/stat/req%1$s\"},"
                + " {\"type\": \"serviceAnswerEmpty\", \"url\": \"/stat/empty%1$s\"}]";
        // Services 1 and 3 run on their own; 2 runs only if 1 answers empty, and 4 only if 3 does.
        server.put("/mobile/302/", "{\"instreamads\": {\"preroll\": {\"services\": ["
                + "{\"id\": 1, \"url\": \"/svc/a/\", " + String.format(stats, "A") + "},"
                + "{\"id\": 2, \"url\": \"/svc/b/\", \"doOnEmptyResponseFromId\": 1, " + String.format(stats, "B") + "},"
                + "{\"id\": 3, \"url\": \"/svc/c/\"},"
                + "{\"id\": 4, \"url\": \"/svc/d/\", \"doOnEmptyResponseFromId\": 3}]}}}");
        // Service A answers an empty object, which counts as an empty response and lets B run.
        server.put("/svc/a/", "{}");
        String video = "{\"instreamads\": {\"%s\": {\"banners\": [{\"id\": \"%s\", \"type\": \"video\"}]}}}";
        server.put("/svc/b/", String.format(video, "preroll", "b"));
        // C answers with a postroll banner, so D, which waits on 3, is never requested (checked
        // below).
        server.put("/svc/c/", String.format(video, "postroll", "c"));
        server.put("/svc/d/", String.format(video, "postroll", "d"));

        InstreamAdSection instream = (InstreamAdSection) load("instreamads", 302, 0).getSection(Sections.INSTREAM);
        assertEquals("b", instream.getVideoAdSectionByName("preroll").getBanners().get(0).getId());
        assertEquals("c", instream.getVideoAdSectionByName("postroll").getBanners().get(0).getId());
        assertEquals(2, instream.getBannersCount());
        assertEquals(0, server.requests("/svc/d/").size());
        // The pings go out asynchronously, hence the wait. A fires its "requested" and "empty"
        // pings, B only "requested" because it had a banner, and C and D carry no statistics.
        AppRun.waitFor(() -> server.requests("/stat/").stream().map(request -> request.path).toList().toString()
                .equals("[/stat/reqA, /stat/emptyA, /stat/reqB]"));
    }
}
