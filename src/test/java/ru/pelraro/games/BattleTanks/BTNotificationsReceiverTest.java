/*
 * Checks that BTNotificationsReceiver posts a notification only while the app's process is not in
 * the foreground. The test sets the process importance in the ActivityManager shadow, delivers the
 * same intent twice and reads the NotificationManager shadow.
 */
package ru.pelraro.games.BattleTanks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.my.irondesert.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BTNotificationsReceiverTest {

    @Test
    public void postsTheNotificationOnlyWhenTheAppIsNotInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // Title, text and id travel as these three extras; the id becomes the notification id read
        // back below.
        Intent intent = new Intent().putExtra("NOTIFICATION_TITLE", "Base").putExtra("NOTIFICATION_TEXT", "Your tanks are repaired")
                .putExtra("NOTIFICATION_ID", 7);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The receiver sees the app's importance through this process list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new BTNotificationsReceiver().onReceive(app, intent);
        // While the app is in the foreground, nothing is posted.
        assertEquals(0, shadowOf(notifications).size());

        // Lowering the same process to cached makes the next delivery post.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        new BTNotificationsReceiver().onReceive(app, intent);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Base", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your tanks are repaired", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the app's icon_ntf drawable.
        assertEquals(R.drawable.icon_ntf, notification.getSmallIcon().getResId());
    }
}
