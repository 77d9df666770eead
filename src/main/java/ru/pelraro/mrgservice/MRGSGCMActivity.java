/*
 * Handles a tap on a push notification entirely within onCreate. It queues an immediate
 * clickPushNotification report, tells the push delegate, starts the app's launcher activity and
 * finishes itself.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened by a tap on a push notification: reports the click and opens the app. */
public class MRGSGCMActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MRGService.setAppContext(getApplicationContext());

        final Intent intent = getIntent();
        // A missing id reads as 0 and is still reported to the server and the delegate.
        final int id = intent.getIntExtra("MRGSNotificationId", 0);
        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "clickPushNotification"));
        request.put("POST", new MRGSMap("pushArtikulId", id));
        request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
        MRGSTransferManager.addToSendingBuffer(request);

        final MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate = MRGSPushNotificationHandler._delegate;
        if (delegate != null) {
            delegate.clickOnNotification(id, intent.getStringExtra("MRGSNotificationTitle"),
                    intent.getStringExtra("MRGSNotificationMessage"), !MRGService.instance()._isAppActive);
        }

        final Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the package has no launch intent, only the report and the delegate call happen.
        if (launch != null) {
            startActivity(launch);
        }
        // Finishing here means this activity never stays on screen.
        finish();
    }
}
