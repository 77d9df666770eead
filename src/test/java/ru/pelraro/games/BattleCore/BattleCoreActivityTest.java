/*
 * Drives BattleTanksActivity through Robolectric via AppRun. Lifecycle steps must become messages
 * to every SharedMessageDispatcher receiver and calls into the game, as recorded in
 * AppRun.gameLog(). Destroy must end the process with status 0, hide the loading popup and log the
 * user out. The loading popup and preferences are exercised from the game side, as is saving a
 * picture to the gallery and the chain of device id fallbacks. dispatched() and types() are public
 * so other tests can record and name messages the same way.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemProperties;

import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import ru.pelraro.mrgservice.MRGServiceTest;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class BattleCoreActivityTest {

    /** Every message dispatched from now on. */
    public static List<IMessage> dispatched() {
        List<IMessage> received = new ArrayList<IMessage>();
        // add returns true on an ArrayList, so "&& false" makes the receiver record each message
        // and still return false.
        SharedMessageDispatcher.getInstance().addReceiver(message -> received.add(message) && false);
        return received;
    }

    public static List<String> types(List<IMessage> messages) {
        return messages.stream().map(IMessage::getType).collect(Collectors.toList());
    }

    @Test
    public void lifecycleReachesTheGameAndEveryReceiver() {
        ActivityController<BattleTanksActivity> run = AppRun.controller();
        List<IMessage> received = dispatched();
        BattleTanksActivity activity = run.get();

        // Gives ON_PAUSE, ON_RESUME, ON_PAUSE, ON_STOP; the stop also reaches the game as
        // onApplicationStopped().
        run.pause().resume().pause().stop();
        assertTrue(AppRun.gameLog().contains("onApplicationStopped()"));
        // Restart followed by resume adds ON_START and ON_RESUME.
        run.restart().resume();
        Bundle state = new Bundle();
        run.saveInstanceState(state);
        Intent data = new Intent();
        activity.onActivityResult(7, Activity.RESULT_OK, data);
        // The receiver was added after the controller was obtained, so the list starts at the
        // first pause; the last two entries come from saveInstanceState and onActivityResult.
        assertEquals(List.of("CoreMessageType.ON_PAUSE", "CoreMessageType.ON_RESUME", "CoreMessageType.ON_PAUSE",
                "CoreMessageType.ON_STOP", "CoreMessageType.ON_START", "CoreMessageType.ON_RESUME",
                "SaveInstanceStateMessage.MESSAGE_TYPE", "OnActivityResultMessage.MESSAGE_TYPE"), types(received));
        // The message carries the very Bundle passed in, not a copy.
        assertSame(state, ((SaveInstanceStateMessage) received.get(6)).getOutState());
        OnActivityResultMessage result = (OnActivityResultMessage) received.get(7);
        assertEquals(List.of(7, Activity.RESULT_OK), List.of(result.getRequestCode(), result.getResultCode()));
        assertSame(data, result.getData());

        // The back press reaches the game as a key-down with code 4, KeyEvent.KEYCODE_BACK.
        activity.onBackPressed();
        assertTrue(AppRun.gameLog().contains("nativeKeyDown(4)"));
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // After the UI flags are cleared, a volume key sets them back to 5895, the same value the
        // focus change sets below.
        assertEquals(5895, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(5895, decor.getSystemUiVisibility());
    }

    @Test
    public void destroyTearsDownAndEndsTheProcessWithStatusZero() {
        ActivityController<BattleTanksActivity> run = AppRun.controller();
        StatisticsManager.authorize(303);
        List<IMessage> received = dispatched();
        Dialog popup = LoadingPopup.instance;
        List<Integer> exits = new ArrayList<Integer>();
        // The replacement manager records the exit status and allows every other permission; the
        // old one is put back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing stops the exit so the test JVM survives; the destroy call catches it as
                // a SecurityException.
                throw new SecurityException("exit refused by the test");
            }
        });
        try {
            run.pause().stop().destroy();
        } catch (SecurityException e) {
            // the exit, as expected
        } finally {
            System.setSecurityManager(before);
        }
        // Exactly one exit was attempted, with status 0.
        assertEquals(List.of(0), exits);
        assertFalse(popup.isShowing());
        assertTrue(types(received).contains("CoreMessageType.ON_DESTROY"));
        // The static activity reference is cleared on destroy.
        assertNull(BattleCoreActivity.getActivity());
        // The logout carries the user id authorized at the start of the test.
        MRGServiceTest.waitSent("logoutUser", "userId=303");
    }

    @Test
    public void gameHidesTheLoadingPopupAndKeepsPreferences() {
        BattleTanksActivity activity = AppRun.start();
        Dialog popup = LoadingPopup.instance;
        assertTrue(popup.isShowing());
        BattleCoreActivity.hideLoadingPopupFromGame();
        assertFalse(popup.isShowing());

        assertNull(activity.GetPreference("level"));
        activity.SetPreference("level", "3");
        // The second set overwrites the first under the same key.
        activity.SetPreference("level", "4");
        assertEquals("4", activity.GetPreference("level"));
    }

    @Test
    public void gameSavesAPictureToTheGallery() throws Exception {
        BattleTanksActivity activity = AppRun.start();
        File picture = File.createTempFile("shot", ".png");
        // Writes a 4x4 PNG to a temporary file for the game to hand over.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The stream registered for this item URI collects whatever the save writes there.
        gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);

        JniBridge.sendPictureToGallery(picture.getPath());
        // The save runs as posted work, so the main looper must drain before checking.
        AppRun.idle();

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        assertTrue(saved.size() > 0);
    }

    /** Starts the app on a device without a usable Android id and returns the id the game was told. */
    private static String deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppRun.start();
        for (String call : AppRun.gameLog())
            if (call.startsWith("setDeviceId("))
                return call.substring("setDeviceId(".length(), call.indexOf(", "));
        throw new AssertionError("no device id told");
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void deviceIdFallsBackToTelephonyThenSerial() {
        shadowOf(telephony()).setDeviceId("000000000000000");
        shadowOf(telephony()).setSubscriberId("250011234567890");
        // With that telephony device id in place, the game is told the subscriber id instead.
        assertEquals("250011234567890", deviceId());

        shadowOf(telephony()).setSubscriberId(null);
        ShadowSystemProperties.override("ro.serialno", "R58M12ABCDE");
        // Without a subscriber id, the serial number is used.
        assertEquals("R58M12ABCDE", deviceId());
    }

    @Test
    public void withoutAnyIdARandomIdIsStoredAndReused() {
        ShadowSystemProperties.override("ro.serialno", "0000");
        String random = deviceId();
        // The generated id is 32 lowercase hex characters.
        assertTrue(random, random.matches("[0-9a-f]{32}"));
        // It is kept in the game's preferences under "device_id".
        assertEquals(random, RuntimeEnvironment.getApplication().getSharedPreferences(Configuration.PREFS_NAME, 0).getString("device_id", null));

        shadowOf(telephony()).setDeviceId("356938035643809");
        // A telephony device id that appears later does not replace the stored random id.
        assertEquals(random, deviceId());
    }
}
