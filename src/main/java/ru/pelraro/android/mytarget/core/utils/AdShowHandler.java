/*
 * Polls registered helpers on the main thread once a second. Each helper whose checkShow returns
 * true is dropped, and polling stops when none are left. Helpers are held as weak keys, so a
 * helper that nothing else references can drop out without removeHelper being called. getHandler
 * returns one shared instance, though the constructor is also public.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.WeakHashMap;

public class AdShowHandler {
    private Handler handler;
    private WeakHashMap<AdShowHelper, Boolean> helpers;
    private static final AdShowHandler instance = new AdShowHandler();
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            checkHelpers();
        }
    };

    public AdShowHandler() {
        handler = new Handler(Looper.getMainLooper());
        helpers = new WeakHashMap<AdShowHelper, Boolean>();
    }

    /**
     * Runs on the main looper because the runnable is posted to a main-thread Handler, and it is
     * synchronized with add and remove because those can come from other threads.
     */
    final synchronized void checkHelpers() {
        Iterator<AdShowHelper> i = helpers.keySet().iterator();
        while (i.hasNext()) {
            AdShowHelper helper = i.next();
            if (helper.checkShow()) {
                i.remove();
            }
        }
        if (helpers.size() > 0) {
            retryCheckHelpers();
        }
    }

    public static AdShowHandler getHandler() {
        return instance;
    }

    private void retryCheckHelpers() {
        handler.postDelayed(handlerRunnable, 1000);
    }

    public synchronized void addHelper(AdShowHelper helper) {
        int oldSize = helpers.size();
        // Polling is scheduled only when a new helper arrives in an empty set, since put returns
        // null only for a new key; a non-empty set already has a pending check, and this avoids
        // posting twice.
        if (helpers.put(helper, true) == null && oldSize == 0) {
            retryCheckHelpers();
        }
    }

    public synchronized void removeHelper(AdShowHelper helper) {
        helpers.remove(helper);
        // Cancels the pending check once the set is empty, so the loop does not run with nothing
        // to poll.
        if (helpers.size() == 0) {
            handler.removeCallbacks(handlerRunnable);
        }
    }
}
