/*
 * Turns incoming GCM push messages into Android status-bar notifications. onMessageReceived stores
 * the application context on MRGService and passes the bundle to generateNotification. That method
 * parses the "aps" JSON and the numeric "ref", resolves icons from names held on the MRGService
 * instance, and builds an intent aimed at MRGSGCMActivity. If a push delegate is registered, the
 * receipt is queued for sending and the delegate is told. The system notification is posted only
 * when the app is not marked active.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

public class MRGSGCMIntentService extends GcmListenerService {
    /**
     * Queues a request with GET action "clickPushNotification" and the push id as POST field
     * pushArtikulId; delivery is left to MRGSTransferManager's buffer.
     */
    private static void trackNotificationReceive(final long pushId) {
        final MRGSMap identifierMap = new MRGSMap();
        identifierMap.put("GET", new MRGSMap("action", "clickPushNotification"));
        identifierMap.put("POST", new MRGSMap("pushArtikulId", pushId));

        MRGSTransferManager.addToSendingBuffer(identifierMap);
    }

    /**
     * Three checks each log and drop the message: a missing "aps", an "aps" that does not parse to
     * a map, and a "ref" that is not an integer; a missing ref also lands in the catch, since
     * parseInt throws NumberFormatException on null.
     */
    void generateNotification(final Bundle bundle) {
        final String aps = bundle.getString("aps");
        if (aps == null) {
            MRGSLog.v(String.format("Receive push notification with wrong format: %s. Skip it.", bundle));
            return;
        }

        final MRGSMap apsMap = MRGSJson.mapWithString(aps);
        if (apsMap == null) {
            MRGSLog.v("Map with string " + aps + " returns null. Skip it.");
            return;
        }

        final String refString = bundle.getString("ref");
        final int ref;
        try {
            ref = Integer.parseInt(refString);
        } catch (NumberFormatException e) {
            MRGSLog.v("Receive push notification with wrong ref: " + refString + ". Skip it.");
            return;
        }

        final int icon = getResources().getIdentifier(MRGService.instance()._pushIcon, "drawable", getPackageName());

        Bitmap largeIcon = null;
        if (MRGService.instance()._pushLargeIcon != null) {
            final int curLargeIcon =  getResources().getIdentifier(MRGService.instance()._pushLargeIcon, "drawable", getPackageName());
            largeIcon = BitmapFactory.decodeResource(getResources(), curLargeIcon);
        }

        final String curTitle = MRGSApplication.instance().getApplicationBundleDisplayName(this);

        final long when = System.currentTimeMillis();

        // alert and sound may be any JSON value and are turned into text with toString; a missing
        // key leaves message or sound null.
        final Object tmpMsg = apsMap.valueForKey("alert");
        final Object tmpSound = apsMap.valueForKey("sound");

        String sound = null;
        if (tmpSound != null)
            sound = tmpSound.toString();

        String message = null;
        if (tmpMsg != null)
            message = tmpMsg.toString();

        final Intent intent = new Intent(this, MRGSGCMActivity.class);
        intent.putExtra("MRGSNotificationTitle", curTitle);
        intent.putExtra("MRGSNotificationMessage", message);
        intent.putExtra("MRGSNotificationId", ref);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // ref is the request code, so pushes with different refs get separate PendingIntents, and
        // FLAG_UPDATE_CURRENT replaces the extras when a ref repeats: two pushes with ref 5 share
        // one intent that holds the later message.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, ref, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate = MRGSPushNotificationHandler._delegate;
        if (delegate != null) {
            // Tracking happens only when a delegate exists and runs before the active check, so it
            // also happens while the app is in front.
            MRGSGCMIntentService.trackNotificationReceive(ref);
            delegate.receivedNotification(ref, curTitle, message, false);
        }

        if (!MRGService.instance()._isAppActive) {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(icon)
                    .setContentTitle(curTitle)
                    .setContentText(message)
                    .setTicker(curTitle)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true);

            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }

            int notificationDefaults = Notification.DEFAULT_VIBRATE; // Notification without sound :(
            if (sound != null) {
                if (sound.equals("default")) {
                    notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                } else {
                    builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/" + sound));
                }
            } else {
                notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }

            builder.setDefaults(notificationDefaults);

            final NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // ref is also the notification id, so a later push with the same ref replaces the one
            // already shown.
            notificationManager.notify(ref, builder.build());

        } else {
            MRGSLog.v("App is active. Server push will not be shown.");
        }
    }

    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        // The context is set first so MRGService code reached from generateNotification has one to
        // use.
        MRGService.setAppContext(getApplicationContext());

        MRGSLog.vp("Received new message");
        generateNotification(data);
    }
}
