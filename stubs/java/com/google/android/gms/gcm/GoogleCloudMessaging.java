/*
 * Stand-in for Google Play services' push registration (com.google.android.gms.gcm), a sign-in
 * and push service that can't be had here. A registration id is made from the sender and the app.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty())
            throw new IOException("INVALID_SENDER");
        return "gcm:" + String.join(",", senderIds) + ":" + context.getPackageName();
    }
}
