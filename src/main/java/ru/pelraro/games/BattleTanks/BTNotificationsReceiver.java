/*
 * Turns an incoming broadcast into a status-bar notification, but only when the app's own process
 * is not in the foreground. The text, title and id come from intent extras, and tapping the
 * notification reopens BattleTanksActivity. A partial wake lock is held while the notification is
 * built and posted, and it is released in finally even if building fails. Below Honeycomb, the
 * notification is built with the old constructor plus a reflected setLatestEventInfo call.
 */
package ru.pelraro.games.BattleTanks;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.my.irondesert.R;

import java.lang.reflect.Method;
import java.util.List;

import ru.pelraro.games.BattleCore.CustomApplication;

public class BTNotificationsReceiver extends BroadcastReceiver {

    /**
     * Looks for a running process whose name equals this package and whose importance is
     * foreground; a null list or no match counts as background.
     */
    private static boolean applicationLaunchedInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processesList = am.getRunningAppProcesses();
        if (processesList != null) {
            for (ActivityManager.RunningAppProcessInfo process : processesList)
                if (process != null && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName))
                    return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!applicationLaunchedInForeground(context)) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Keeps the CPU awake until the release in finally.
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wl.acquire();
            try {
                String notificationText = intent.getStringExtra("NOTIFICATION_TEXT");
                String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
                // A missing id falls back to -1, so all notifications without an id share one slot
                // and replace each other.
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
                Notification notification = null;
                Intent notificationIntent = new Intent(context, BattleTanksActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity
                // forward instead of stacking a new one.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, 0);
                long when = System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.icon_ntf)
                            .setTicker(notificationText)
                            .setContentTitle(notificationTitle)
                            .setContentText(notificationText)
                            .setWhen(when)
                            .setContentIntent(contentIntent).setAutoCancel(true);
                    notification = builder.build();
                } else {
                    // The constructor takes the icon, the ticker text and the time, and
                    // setLatestEventInfo is looked up by reflection; if the lookup fails, the
                    // error is only logged and the notification has no title or content text.
                    notification = new Notification(R.drawable.icon_ntf, notificationText, when);
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    try {
                        Method deprecatedMethod = notification.getClass()
                                .getMethod("setLatestEventInfo", Context.class, CharSequence.class,
                                        CharSequence.class, PendingIntent.class);
                        deprecatedMethod.invoke(notification, context, notificationTitle, notificationText, contentIntent);
                    } catch (Exception e) {
                        Log.e("", "Method not found", e);
                    }
                }
                // Posting under notificationId replaces any shown notification with the same id;
                // an exception while building or posting is swallowed by the empty catch, but the
                // lock is still released.
                CustomApplication.getNotificationManager().notify(notificationId, notification);
            } catch (Exception e) {
            } finally {
                wl.release();
            }
        }
    }


}
