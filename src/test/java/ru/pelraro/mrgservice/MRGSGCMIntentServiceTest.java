/*
 * Robolectric tests of how MRGSGCMIntentService turns a push message into a delegate call and a
 * status-bar notification, and how tapping that notification reopens the game. setUp clears the
 * local server, starts the service and keeps its shadow notification manager, so each test reads
 * the notifications this service posted. push() builds the message the tests need, with JSON under
 * "aps" and the notification id under "ref". listen() swaps in a recording delegate and marks the
 * app inactive, and must run before push() in any test that reads told.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class MRGSGCMIntentServiceTest {

    private MRGSGCMIntentService service;
    private ShadowNotificationManager notifications;
    /**
     * Filled only by the delegate that listen() registers, one "id message" entry per received
     * push, e.g. "2 hello".
     */
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() {
        AppRun.server().clear();
        service = Robolectric.setupService(MRGSGCMIntentService.class);
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void push(String aps, String ref) {
        Bundle data = new Bundle();
        data.putString("aps", aps);
        data.putString("ref", ref);
        // The sender argument is the same in every test; a ref that is not a number, such as
        // "three", makes the service skip the push, as wrongPushesAreSkipped shows.
        service.onMessageReceived("11111", data);
    }

    private void listen() {
        // Set directly because these tests never start the activity; the app must be inactive for
        // the service to post a notification, see noNotificationWhileTheAppIsActive.
        MRGService.instance()._isAppActive = false;
        MRGService.instance().initPush(new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {
            @Override
            public void receivedNotification(int id, String title, String message, boolean fromBackground) {
                told.add(id + " " + message);
            }

            @Override
            public void clickOnNotification(int id, String title, String message, boolean fromBackground) {
            }
        });
    }

    @Test
    public void pushIsShownAndItsTapOpensTheApp() {
        // Starting and then pausing and stopping the activity leaves the app inactive while the
        // game's own push handling, whose calls the StatisticsManager log records, stays in place.
        AppRun.controller().pause().stop();
        String title = MRGSApplication.instance().getApplicationBundleDisplayName(service);
        push("{\"alert\":\"Base attacked\",\"sound\":\"default\"}", "77");
        // The ref "77" becomes the id and the app's display name the title; the last field is
        // false on receipt and true at the tap below.
        assertTrue(AppRun.logged("StatisticsManager").contains("receivedNotification 77 " + title + " Base attacked false"));

        Notification notification = notifications.getNotification(77);
        assertEquals(title, shadowOf(notification).getContentTitle());
        assertEquals("Base attacked", shadowOf(notification).getContentText());

        // The saved intent of the notification's PendingIntent is replayed into MRGSGCMActivity,
        // which must finish itself and start BattleTanksActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MRGSGCMActivity opened = Robolectric.buildActivity(MRGSGCMActivity.class, tap).create().get();
        assertTrue(opened.isFinishing());
        assertEquals(BattleTanksActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppRun.logged("StatisticsManager").contains("clickOnNotification 77 " + title + " Base attacked true"));
        MRGServiceTest.waitSent("clickPushNotification", "pushArtikulId=77");
        assertEquals(2, MRGServiceTest.sent("clickPushNotification").size());
    }

    @Test
    public void wrongPushesAreSkipped() {
        listen();
        // Three malformed pushes: one with no "aps" at all, one whose "aps" is not JSON, and one
        // whose ref is not a number; none may reach the delegate or the status bar.
        Bundle noAps = new Bundle();
        noAps.putString("ref", "1");
        service.onMessageReceived("11111", noAps);
        push("alert: hello", "2");
        push("{\"alert\":\"hello\"}", "three");
        assertTrue(told.isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void soundIsTheDefaultOrTheNamedOne() {
        listen();
        push("{\"alert\":\"a\"}", "1");
        push("{\"alert\":\"b\",\"sound\":\"default\"}", "2");
        push("{\"alert\":\"c\",\"sound\":\"horn\"}", "3");
        // With no sound or with "default", the system sound and vibration are both used and no
        // sound Uri is set; a named sound keeps only vibration and points the Uri at raw/<name> in
        // the com.my.irondesert package.
        int both = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        assertEquals(both, notifications.getNotification(1).defaults);
        assertEquals(both, notifications.getNotification(2).defaults);
        assertNull(notifications.getNotification(2).sound);
        assertEquals(Notification.DEFAULT_VIBRATE, notifications.getNotification(3).defaults);
        assertEquals(Uri.parse("android.resource://com.my.irondesert/raw/horn"), notifications.getNotification(3).sound);
    }

    @Test
    public void noNotificationWhileTheAppIsActive() {
        // Started and resumed, the app is active, so the delegate is still told but nothing is
        // posted.
        AppRun.start();
        push("{\"alert\":\"hello\"}", "4");
        assertTrue(AppRun.logged("StatisticsManager").contains("receivedNotification 4 " + MRGSApplication.instance().getApplicationBundleDisplayName(service) + " hello false"));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
