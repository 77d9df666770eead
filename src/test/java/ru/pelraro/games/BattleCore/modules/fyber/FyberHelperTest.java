/*
 * Checks the Fyber offer wall and rewarded video flow. After StatisticsManager.authorize
 * initializes Fyber, a delayed request reports availability to the game after 15 seconds. The show
 * calls start Fyber's activities only while matching content is available, and returning from a
 * shown activity clears availability and requests it again. Tests drive time with the main looper
 * and read both the native-call log and the FyberHelper lines under the activity's log tag;
 * Fyber's static offers and videos lists decide what each request finds.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.OfferWallActivity;
import com.fyber.ads.RewardedVideoActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class FyberHelperTest {

    private ActivityController<BattleTanksActivity> controller;
    private BattleTanksActivity activity;

    @Before
    public void start() {
        Fyber.offers.clear();
        Fyber.videos.clear();
        Fyber.offers.add("Reach level 10");
        Fyber.videos.add("Trailer");
        // The game's answer to needRequestVideo decides whether video is requested, so it is
        // cleared and only tests that set it get a video request.
        System.clearProperty("game.needRequestVideo");
        controller = AppRun.controller();
        activity = controller.get();
    }

    private static void pass(long millis) {
        // Advances the main looper's clock, running the delayed tasks that fall due within the
        // interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int told(String call) {
        // Counts exact matches of a native call in the game log.
        return Collections.frequency(AppRun.gameLog(), call);
    }

    private static List<String> helperLog() {
        return AppRun.logged(BattleCoreActivity.TAG).stream().filter(msg -> msg.startsWith("FyberHelper")).collect(Collectors.toList());
    }

    /** Runs the started activity as on a device, from its intent to its result for the game's activity. */
    private <T extends Activity> void runAndReturn(Class<T> type, IntentForResult started, long millis) {
        // Builds the activity from the intent the app started, lets it run so that, for example, a
        // video can play to its end, finishes it if it is still open, and delivers its result to
        // the game's activity.
        T shown = Robolectric.buildActivity(type, started.intent).setup().get();
        pass(millis);
        if (!shown.isFinishing())
            shown.finish();
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        AppRun.idle();
    }

    @Test
    public void offersAndVideoAreRequestedAfterAuthorizeAndShown() {
        System.setProperty("game.needRequestVideo", "true");
        StatisticsManager.authorize(42);
        // The delayed request fires between 14 and 15 seconds after authorize: nothing at 14000
        // ms, one report at 15000 ms.
        pass(14000);
        assertEquals(0, told("offerWallAvailabilityChanged(true)"));
        pass(1000);
        assertEquals(1, told("offerWallAvailabilityChanged(true)"));
        assertEquals(1, told("videoAvailabilityChanged(true)"));

        JniBridge.showFyberOffers();
        IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OfferWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        runAndReturn(OfferWallActivity.class, wall, 0);
        List<String> told = AppRun.gameLog();
        // Returning from the wall clears availability and then requests it again, so false is
        // followed by true at the end of the log.
        assertEquals(told.toString(), "offerWallAvailabilityChanged(true)", told.get(told.size() - 1));
        assertEquals("offerWallAvailabilityChanged(false)", told.get(told.size() - 2));

        JniBridge.showFyberVideo();
        IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RewardedVideoActivity.class.getName(), video.intent.getComponent().getClassName());
        // The video runs for its full length so that the helper logs that it was viewed.
        runAndReturn(RewardedVideoActivity.class, video, RewardedVideoActivity.LENGTH_MS);
        assertTrue(helperLog().toString(), helperLog().contains("FyberHelper RewardedVideo viewed"));
    }

    @Test
    public void initRunsOnceAndAgainOnlyAfterARefusedStart() {
        // An empty app key makes init refuse, logs "not inited", and no request follows 15 seconds
        // later.
        Configuration.FYBER_APP_KEY = "";
        StatisticsManager.authorize(42);
        assertTrue(helperLog().toString(), helperLog().get(helperLog().size() - 1).startsWith("FyberHelper not inited"));
        pass(15000);
        assertEquals(0, told("offerWallAvailabilityChanged(true)"));

        Configuration.FYBER_APP_KEY = "app";
        // With a key, the next authorize initializes Fyber and a further authorize does not repeat
        // it, so there is exactly one success line.
        StatisticsManager.authorize(42);
        StatisticsManager.authorize(42);
        assertEquals(1, Collections.frequency(helperLog(), "FyberHelper inited successfully"));
        pass(15000);
        assertEquals(1, told("offerWallAvailabilityChanged(true)"));
    }

    @Test
    public void repeatedStartsDoNotStackTheDelayedRequest() {
        StatisticsManager.authorize(42);
        pass(5000);
        // A restart 5 seconds in neither adds a second pending request nor delays the first: one
        // report at 15 seconds and still one after 15 seconds more.
        controller.pause().stop().restart().resume();
        pass(10000);
        assertEquals(1, told("offerWallAvailabilityChanged(true)"));
        pass(15000);
        assertEquals(1, told("offerWallAvailabilityChanged(true)"));

        // A restart after the pending request has run schedules a new one, which makes the second
        // report.
        controller.pause().stop().restart().resume();
        pass(15000);
        assertEquals(2, told("offerWallAvailabilityChanged(true)"));
    }

    @Test
    public void theVideoIsRequestedOnlyWhenTheGameAsks() {
        // With no offers the wall reports false; with needRequestVideo unset no video availability
        // is reported at all, and showFyberVideo starts nothing.
        Fyber.offers.clear();
        StatisticsManager.authorize(42);
        pass(15000);
        assertEquals(1, told("offerWallAvailabilityChanged(false)"));
        assertEquals(0, told("videoAvailabilityChanged(true)") + told("videoAvailabilityChanged(false)"));
        JniBridge.showFyberVideo();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void availabilityIsClearedWhileWaitingAndAfterAShow() {
        StatisticsManager.authorize(42);
        pass(15000);
        // A restart clears availability while the new request is pending, so showing the wall now
        // starts nothing.
        controller.pause().stop().restart().resume();
        JniBridge.showFyberOffers();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pass(15000);
        JniBridge.showFyberOffers();
        // The first show starts the wall and clears availability, so the second show starts
        // nothing.
        JniBridge.showFyberOffers();
        assertEquals(OfferWallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
