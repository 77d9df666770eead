/*
 * Exercises the JniBridge calls the game makes: the Android permission check with its dialog,
 * request and result callback, and the gating of the Supersonic video and offer wall. The
 * permission flow is followed through the log of native calls: the check starts with
 * setCheckingAndroidPermissions(true) and is over only once setCheckingAndroidPermissions(false)
 * is logged. The Supersonic test shows that nothing is started before StatisticsManager.authorize
 * or while the activity is paused.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.supersonic.mediationsdk.sdk.OfferwallActivity;
import com.supersonic.mediationsdk.sdk.RewardedVideoActivity;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class JniBridgeTest {

    /**
     * This native call marks the end of the permission check, so each flow asserts it is absent
     * until the user's answer is handled.
     */
    private static final String OVER = "setCheckingAndroidPermissions(false)";

    /** Starts the app, lets the game check the permissions and returns the dialog it shows. */
    private static AlertDialog permissionsDialog() {
        AppRun.start();
        JniBridge.checkPermissions();
        // Runs the posted work so that the check reaches the game and its dialog is shown before
        // the assertions.
        AppRun.idle();
        assertTrue(AppRun.gameLog().contains("setCheckingAndroidPermissions(true)"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void allowRequestsTheDeniedPermissionsAndTheResultEndsTheCheck() {
        AlertDialog dialog = permissionsDialog();
        assertEquals("Permissions", shadowOf(dialog).getTitle().toString());
        assertEquals("Allow", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        BattleCoreActivity activity = BattleCoreActivity.getActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity requests with code 124 and asks for exactly its getPermissions() list, in
        // the same order.
        assertEquals(124, request.requestCode);
        assertEquals(activity.getPermissions(), List.of(request.requestedPermissions));
        assertFalse(AppRun.gameLog().contains(OVER));

        // A new int array holds only zeros, which equals PERMISSION_GRANTED, so every requested
        // permission is reported as granted and the check ends.
        activity.onRequestPermissionsResult(124, request.requestedPermissions, new int[request.requestedPermissions.length]);
        AppRun.idle();
        assertTrue(AppRun.gameLog().contains(OVER));
    }

    @Test
    public void anEmptyResultAsksAgainWhileSomethingIsDeniedAndCancelEndsTheCheck() {
        AlertDialog first = permissionsDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // An empty result, as when the request is interrupted, grants nothing, so the permissions
        // stay denied and a new dialog must appear instead of the check ending.
        BattleCoreActivity.getActivity().onRequestPermissionsResult(124, new String[0], new int[0]);
        AppRun.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertFalse(AppRun.gameLog().contains(OVER));

        // Cancel ends the check even though permissions are still denied, and a toast warns the
        // user.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals("Without these permissions the game may not work properly.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.gameLog().contains(OVER));
    }

    @Test
    public void supersonicShowsTheVideoAndTheOfferWallAfterAuthorizeWhileTheAppIsResumed() {
        // Supersonic.videos is static and shared between tests, so it is reset until it holds only
        // "Trailer".
        Supersonic.videos.clear();
        Supersonic.videos.add("Trailer");
        ActivityController<BattleTanksActivity> app = AppRun.controller();
        // Before authorize the video reports unavailable and neither show call starts an activity.
        assertFalse(JniBridge.isAvailableSupersonicVideo());
        JniBridge.showSupersonicOffers();
        JniBridge.showSupersonicVideo();
        assertNull(shadowOf(app.get()).getNextStartedActivity());

        StatisticsManager.authorize(42);
        assertTrue(JniBridge.isAvailableSupersonicVideo());
        // While the activity is paused, the video is available but is still not shown; the same
        // call after resume starts RewardedVideoActivity.
        app.pause();
        JniBridge.showSupersonicVideo();
        assertNull(shadowOf(app.get()).getNextStartedActivity());
        app.resume();
        JniBridge.showSupersonicVideo();
        assertEquals(RewardedVideoActivity.class.getName(), shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
        JniBridge.showSupersonicOffers();
        assertEquals(OfferwallActivity.class.getName(), shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
