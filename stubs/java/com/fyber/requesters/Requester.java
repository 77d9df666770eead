/*
 * Stand-in for the Fyber SDK's requests (com.fyber.requesters): a request answers its callback
 * later on the main thread: an error before Fyber started, else from the inventory of its format.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.List;

abstract class Requester {

    private final RequestCallback callback;
    private final AdFormat format;

    Requester(RequestCallback callback, AdFormat format) {
        this.callback = callback;
        this.format = format;
    }

    /** The intent of the screen that shows the inventory. */
    abstract Intent intent(Context context, List<String> inventory);

    abstract List<String> inventory();

    public void request(final Context context) {
        final boolean started = Fyber.isStarted();
        final List<String> inventory = new ArrayList<String>(inventory());
        FyberLogger.d("request " + format + ", " + inventory.size() + " available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started)
                    callback.onRequestError(RequestError.SDK_NOT_STARTED);
                else if (inventory.isEmpty())
                    callback.onAdNotAvailable(format);
                else
                    callback.onAdAvailable(intent(context, inventory));
            }
        });
    }
}
