/*
 * Logs at verbose level under the single MRGService tag. vp prefixes the message with its caller's
 * class and method.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
    public static final String LOG_TAG = "MRGService";

    private MRGSLog() {
    }

    public static void v(final String message) {
        Log.v(LOG_TAG, message);
    }

    /** Logs the message with the class and method that called. */
    public static void vp(final String message) {
        // Index 0 is vp itself, so index 1 is the frame that called it.
        final StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(LOG_TAG, String.format("%s.%s: %s", caller.getClassName(), caller.getMethodName(), message));
    }
}
