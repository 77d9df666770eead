/*
 * Robolectric tests that drive the game's MRGS layer through StatisticsManager and the app
 * lifecycle, and check what reaches the local server and what the game is told. Each test starts
 * from a cleared server. sent() and waitSent() read the form bodies posted under /mrgs/ for one
 * action, and waitSent() polls because those posts happen off the main looper. Game-side effects
 * are read from the game log or from the messages BattleCoreActivityTest.dispatched() collects
 * from the moment it is called, so that call must come before the step under test.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.games.BattleCore.BattleCoreActivityTest;
import ru.pelraro.games.BattleCore.Device;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceTest {

    /**
     * The product sold and bought in the billing tests.
     */
    private static final String SKU = "com.my.irondesert.diamonds550";

    @Before
    public void clearServer() {
        AppRun.server().clear();
    }

    /** The form bodies of what reached the MRGS server for the action. */
    public static List<String> sent(String action) {
        List<String> bodies = new ArrayList<String>();
        for (LocalServer.Request request : AppRun.server().requests("/mrgs/")) {
            // Requiring "&" on both sides matches the whole action value, so "addMetric" does not
            // also match a longer action name; it relies on action being neither the first nor the
            // last query parameter.
            if (request.query.contains("&action=" + action + "&"))
                bodies.add(request.body);
        }
        return bodies;
    }

    public static void waitSent(String action, String body) {
        // Fails through AppRun.waitFor after its ten-second limit if the body never arrives.
        AppRun.waitFor(() -> sent(action).contains(body));
    }

    @Test
    public void serviceFollowsTheAppAndTellsTheDevice() {
        ActivityController<BattleTanksActivity> app = AppRun.controller();
        assertTrue(MRGService.instance()._isAppActive);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 << 30 bytes is 3 GiB, which Device.getMaxMemory reports as 3072, that is, in
        // mebibytes.
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) app.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072, Device.getMaxMemory());

        // Pausing and stopping clears _isAppActive and sends a screen event named after the
        // activity class.
        app.pause().stop();
        assertFalse(MRGService.instance()._isAppActive);
        waitSent("sendGAScreen", "screen=ru.pelraro.games.BattleTanks.BattleTanksActivity");
        assertTrue(AppRun.server().requests("/mrgs/").get(0).query.startsWith("appId=YOUR_MRGS_APP_ID&"));
    }

    @Test
    public void billingTellsTheGameProductsAndPurchases() {
        AppRun.start();
        // Clearing the catalogue makes billing unavailable, and selling any product makes it
        // available again.
        MRGSBilling.clearCatalogue();
        assertFalse(StatisticsManager.isBillingAvailable());
        MRGSBilling.sell(SKU, "4.99");
        MRGSBilling.sell("com.my.irondesert.diamonds1300", "9.99");
        assertTrue(StatisticsManager.isBillingAvailable());

        // diamonds7000 is not sold, so the answer lists only the two known SKUs, in the order
        // asked, as sku;price pairs joined by semicolons.
        StatisticsManager.getProductsInfo("com.my.irondesert.diamonds1300;com.my.irondesert.diamonds7000;" + SKU);
        AppRun.waitForGame("updateProducts(com.my.irondesert.diamonds1300;9.99;" + SKU + ";4.99)");

        // Buying is expected to fail here, telling the game onPurchaseFail and posting metric 204
        // with objectId 501.
        StatisticsManager.buy(SKU);
        AppRun.waitForGame("onPurchaseFail(" + SKU + ")");
        waitSent("addMetric", "metricId=204&value=1&level=1&objectId=501");

        List<IMessage> got = BattleCoreActivityTest.dispatched();
        // Called directly with a null third argument; it must dispatch exactly one
        // PurchaseCompleteMessage and tell the game setFastExchange().
        new StatisticsManager().purchaseComplete(MRGSBilling.instance(), new MRGSPurchaseItem(SKU, "4.99"), null);
        assertEquals(List.of("PurchaseCompleteMessage.MESSAGE_TYPE"), BattleCoreActivityTest.types(got));
        assertTrue(AppRun.gameLog().contains("setFastExchange()"));
    }

    @Test
    public void purchaseFailWithAndWithoutAnItem() {
        AppRun.start();
        // A SKU the catalogue lacks posts two metric bodies, objectId 501 then 1425, but the game
        // is never told onPurchaseFail for it, as the last assertion checks.
        StatisticsManager.buy("com.my.irondesert.gone");
        waitSent("addMetric", "metricId=204&value=1&level=1&objectId=1425");
        assertEquals(Arrays.asList("metricId=204&value=1&level=1&objectId=501", "metricId=204&value=1&level=1&objectId=1425"),
                sent("addMetric"));

        // A failure that names an item posts objectId 500 and tells the game onPurchaseFail for
        // that SKU.
        new StatisticsManager().purchaseFail(MRGSBilling.instance(), new MRGSPurchaseItem(SKU, "4.99"), "[MRGS] no receipt");
        waitSent("addMetric", "metricId=204&value=1&level=1&objectId=500");
        assertEquals(3, sent("addMetric").size());
        assertTrue(AppRun.gameLog().contains("onPurchaseFail(" + SKU + ")"));
        assertFalse(AppRun.gameLog().contains("onPurchaseFail(com.my.irondesert.gone)"));
    }

    @Test
    public void metricsReachTheServer() {
        AppRun.start();
        // The four arguments land as metricId, value, level and objectId, in that order; the crash
        // metric goes out as metric 204 with objectId 1424.
        StatisticsManager.sendMetric(31, 2, 5, 7);
        StatisticsManager.sendGameErrorMetric(StatisticsManager.GENERAL_NATIVE_CRASH);
        StatisticsManager.sendPlayerStatistics(42, 3);
        waitSent("addMetric", "metricId=31&value=2&level=5&objectId=7");
        waitSent("addMetric", "metricId=204&value=1&level=1&objectId=1424");
        waitSent("markUserAsCheater", "userId=42&number=3");
    }

    @Test
    public void newPlayerIsRegisteredThenAuthorized() {
        AppRun.start();
        List<IMessage> got = BattleCoreActivityTest.dispatched();
        // A user id's first authorize dispatches USER_REGISTERED before the authorization message
        // and posts both registerUser and loginUser.
        StatisticsManager.authorize(1001);
        assertEquals(List.of("CoreMessageType.USER_REGISTERED", "AuthorizationMessage.MESSAGE_TYPE"), BattleCoreActivityTest.types(got));
        waitSent("registerUser", "userId=1001");
        waitSent("loginUser", "userId=1001");
    }

    @Test
    public void aKnownPlayerIsOnlyAuthorized() {
        AppRun.start();
        StatisticsManager.authorize(7);
        StatisticsManager.authorize(8);
        List<IMessage> got = BattleCoreActivityTest.dispatched();

        // 8 was already authorized, so this call dispatches only the authorization; registerUser
        // stays at the two first-time ids while loginUser reaches three.
        StatisticsManager.authorize(8);
        assertEquals(List.of("AuthorizationMessage.MESSAGE_TYPE"), BattleCoreActivityTest.types(got));
        AppRun.waitFor(() -> sent("loginUser").size() == 3);
        assertEquals(List.of("userId=7", "userId=8"), sent("registerUser"));
    }

    @Test
    public void supportShowsThePageAndItsError() {
        AppRun.start();
        StatisticsManager.openSupport();
        // The dialog from openSupport appears only after the main looper runs.
        AppRun.idle();
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support instanceof MRGSMyComSupportDialog && support.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, support.getWindow().getAttributes().width);
        // The WebView is the first child of the dialog's content view.
        WebView page = (WebView) ((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(MRGSMyComSupportDialog.supportUrl + "?key=YOUR_SUPPORT_APP_KEY", url);

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client must answer with an alert, and that
        // alert's Ok button must dismiss the support dialog as well.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", url);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection error", shadowOf(error).getTitle());
        assertEquals("Could not load page", shadowOf(error).getMessage());
        assertEquals("Ok", error.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(support.isShowing());
    }

    @Test
    public void promoLoadsAndSendsClicks() {
        AppRun.start();
        List<String> answers = new ArrayList<String>();
        MRGSPromo.MRGSPromoDelegate delegate = new MRGSPromo.MRGSPromoDelegate() {
            @Override
            public void loadDataSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void loadDataFail(String error) {
                answers.add("fail " + error);
            }
        };
        MRGSPromo.getPromo(delegate);
        // Nothing is served at /mobile/5419 yet, so the first load fails with the server's "Not
        // Found".
        AppRun.waitFor(() -> answers.contains("fail Not Found"));

        String promo = "{\"sections\":[{\"all-apps\":{\"games\":[{\"bannerID\":11,\"mrgs_id\":\"a11\"}]},"
                + "\"slot-apps\":{\"apps\":[{\"bannerID\":12,\"mrgs_id\":\"a12\"}]}}]}";
        AppRun.server().put("/mobile/5419", promo);
        MRGSPromo.getPromo(delegate);
        // On success the delegate gets the response body unchanged.
        AppRun.waitFor(() -> answers.contains(promo));
        // The device id travels URL-encoded ("%3D" is "=") inside a query parameter of the promo
        // request.
        assertTrue(AppRun.server().requests("/mobile/5419").get(0).query.contains("deviceId%3D" + MRGSDevice.instance().getOpenUDID()));

        // Banner 99 is not in the promo, so it posts nothing; 12 and 11 post the mrgs_id of their
        // entry, from slot-apps and all-apps alike, in click order.
        MRGSPromo.promoClick(99);
        MRGSPromo.promoClick(12);
        MRGSPromo.promoClick(11);
        waitSent("appBannerClick", "MRGSAppId=a11");
        assertEquals(Arrays.asList("MRGSAppId=a12", "MRGSAppId=a11"), sent("appBannerClick"));
    }
}
