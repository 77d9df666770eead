/*
 * Robolectric tests of the app's ads against LocalServer from AppRun, whose recorded requests show
 * which show, click and image calls were made. StatisticsManager opens the showcase, offerwall and
 * fullscreen ad; the tests then walk the shown dialog's views with find, textView and texts. The
 * last test calls MRGSAdvertising directly with a host that refuses connections.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.android.mytarget.Ads;
import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytarget.core.ui.InterstitialAdDialog;
import ru.pelraro.android.mytarget.core.ui.views.AdTitle;
import ru.pelraro.android.mytarget.core.ui.views.FSImageView;
import ru.pelraro.android.mytarget.core.ui.views.controls.IconButton;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class MRGSAdvertisingTest {

    private LocalServer server;

    @Before
    public void clearServer() {
        // The server is cleared before each test so request counts start at zero.
        server = AppRun.server();
        server.clear();
    }

    @Test
    public void showcaseAndOfferwallOpenTheirAppWallsWhoseBannersReportShowsAndClicks() {
        // Ids 6439 and 6864 reappear in the stat paths and app link the banners use, e.g.
        // /stat/show6439.
        Ads.appwall(6439, "Tank Wars");
        Ads.appwall(6864, "Free Gold");
        ActivityController<BattleTanksActivity> app = AppRun.controller();
        // After authorization the game is told that both the showcase and the offerwall are
        // enabled.
        StatisticsManager.authorize(5);
        AppRun.waitForGame("enableAdmanShowcase(true)");
        AppRun.waitForGame("enableAdmanOfferwall(true)");

        StatisticsManager.openMoreGames();
        AppRun.idle();
        Dialog showcase = ShadowDialog.getLatestDialog();
        assertTrue(showcase instanceof InterstitialAdDialog && showcase.isShowing());
        View title = find(showcase.getWindow().getDecorView(), AdTitle.class);
        // The title holds exactly two texts, in this order.
        assertEquals("[Apps, Close]", texts(title).toString());
        IconButton close = find(title, IconButton.class);
        int closeWidth = close.getWidth();
        close.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The laid-out width must equal the width the button measures with no constraints.
        assertEquals("the close button has the width its word needs", close.getMeasuredWidth(), closeWidth);
        TextView banner = textView(showcase.getWindow().getDecorView(), "Tank Wars");
        // The banner text's grandparent is the whole row, and the row's first child is an icon
        // that must hold a loaded bitmap.
        View row = (View) banner.getParent().getParent();
        assertTrue(((BitmapDrawable) ((ImageView) ((ViewGroup) row).getChildAt(0)).getDrawable()).getBitmap() != null);

        // The main looper clock moves one second on, and the banner must then be reported shown
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.waitFor(() -> server.requests("/stat/show6439").size() == 1);
        row.performClick();
        // A row click opens the app's link and is reported once.
        assertEquals("https://apps.example/6439", shadowOf(app.get()).getNextStartedActivity().getDataString());
        AppRun.waitFor(() -> server.requests("/stat/click6439").size() == 1);
        close.performClick();
        assertFalse(showcase.isShowing());

        StatisticsManager.showAdmanOffers();
        AppRun.idle();
        Dialog offerwall = ShadowDialog.getLatestDialog();
        assertTrue(offerwall.isShowing());
        textView(offerwall.getWindow().getDecorView(), "Free Gold");
        // Pausing and stopping the activity dismisses the offerwall.
        app.pause().stop();
        assertFalse(offerwall.isShowing());
    }

    @Test
    public void openFullscreenTellsTheGameThereIsNoAdOrShowsTheLatestImageAdUntilTheGamePauses() {
        // An empty JSON answer makes openFullscreen tell the game there is no ad.
        server.put("/mobile/6871/", "{}");
        ActivityController<BattleTanksActivity> app = AppRun.controller();
        StatisticsManager.openFullscreen();
        AppRun.waitForGame("hasNoFullscreenAds()");

        Ads.image("/img/land.png", 48, 32);
        // One banner with a 48x32 landscape image and a show stat url.
        server.put("/mobile/6871/", "{\"fullscreen\": {\"banners\": [{\"id\": \"9\", \"type\": \"banner\","
                + " \"landscape\": [{\"url\": \"/img/land.png\", \"width\": 48, \"height\": 32}],"
                + " \"statistics\": [{\"type\": \"show\", \"url\": \"/stat/fsshow\"}]}]}}");
        StatisticsManager.openFullscreen();
        // Two opens fetch the image twice, yet only one fullscreen dialog may be shown.
        StatisticsManager.openFullscreen();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InterstitialAdDialog);
        AppRun.waitFor(() -> server.requests("/img/land.png").size() == 2);
        AppRun.idle();

        Dialog fullscreen = ShadowDialog.getLatestDialog();
        assertEquals(List.of(fullscreen), ShadowDialog.getShownDialogs().stream().filter(InterstitialAdDialog.class::isInstance).toList());
        assertTrue(fullscreen.isShowing());
        FSImageView view = find(fullscreen.getWindow().getDecorView(), FSImageView.class);
        // The view shows the landscape image, 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) view.getImageView().getDrawable()).getBitmap().getWidth());
        AppRun.waitFor(() -> server.requests("/stat/fsshow").size() == 1);
        // Pausing the activity dismisses the fullscreen ad.
        app.pause();
        assertFalse(fullscreen.isShowing());
    }

    @Test
    public void anUnreachableAdServerEndsInNoAd() throws Exception {
        // Binding port 0 yields a free port; closing it leaves a port that refuses connections.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Hosts.adHost = "http://127.0.0.1:" + closed.getLocalPort() + "/mobile/";
        List<String> told = new ArrayList<String>();
        MRGSAdvertising.LoadDelegate delegate = new MRGSAdvertising.LoadDelegate() {
            public void onLoadComplete(MRGSAdvertising.AdvertisingType type, boolean isContent) {
                told.add("load " + type);
            }

            public void onNoAd(MRGSAdvertising.AdvertisingType type) {
                told.add("no ad " + type);
            }

            public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
            }

            public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {
            }
        };
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MRGSAdvertising ads = MRGSAdvertising.createInstance(activity, 1, 2);
            ads.loadShowcase(delegate);
            ads.loadFullscreen(delegate);
            // Both loads end in onNoAd, the showcase first, and neither reports a completed load.
            AppRun.waitFor(() -> told.size() == 2);
            assertEquals("[no ad SHOWCASE, no ad FULLSCREEN]", told.toString());
        } finally {
            AppRun.server(); // points the ad host back at the local server
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first match in pre-order, root first; orElseThrow fails the test when no
        // view matches.
        return views(root).stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private static TextView textView(View root, String text) {
        // For a TextView, texts yields only its own text, so this finds the first view whose whole
        // text equals the given string.
        return (TextView) views(root).stream().filter(view -> view instanceof TextView && texts(view).equals(Arrays.asList(text))).findFirst().orElseThrow();
    }

    private static List<String> texts(View root) {
        return views(root).stream().filter(TextView.class::isInstance).map(view -> ((TextView) view).getText().toString()).toList();
    }

    private static List<View> views(View view) {
        // Pre-order list: the view itself, then each child's subtree in child order.
        List<View> views = new ArrayList<View>(Arrays.asList(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            views.addAll(views(((ViewGroup) view).getChildAt(i)));
        return views;
    }
}
