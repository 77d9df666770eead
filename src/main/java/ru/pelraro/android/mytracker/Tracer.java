/*
 * Static logging front for the tracker: messages go to logHandler when one is set, otherwise to
 * Android Log under the tag [myTracker]. Null messages are replaced with the text null on either
 * route. d and both e methods do nothing unless enabled is true.
 */
package ru.pelraro.android.mytracker;

import android.util.Log;

public class Tracer {
    private static final String TAG = "[myTracker]";
    /**
     * Volatile so a change made on one thread is seen by logging calls on others; the static block
     * starts it as false.
     */
    public static volatile boolean enabled;
    /**
     * Package-private; when non-null it takes over all output from Android Log.
     */
    static LogHandler logHandler;

    static {
        enabled = false;
    }

    /**
     * Private constructor; only the static methods are used.
     */
    private Tracer() {
    }

    public static void d(String message) {
        if (enabled) {
            if (logHandler != null) {
                if (message == null) {
                    message = "null";
                }
                logHandler.d(message);
            } else {
                Log.d(TAG, message == null ? "null" : message);
            }
        }
    }

    public static void e(String message) {
        if (enabled) {
            if (logHandler != null) {
                if (message == null) {
                    message = "null";
                }
                logHandler.e(message);
            } else {
                Log.e(TAG, message == null ? "null" : message);
            }
        }
    }

    public static void e(String message, Throwable throwable) {
        if (enabled) {
            if (logHandler != null) {
                if (message == null) {
                    message = "null";
                }
                logHandler.e(message, throwable);
            } else {
                if (message == null) {
                    message = "null";
                }
                Log.e(TAG, message, throwable);
            }
        }
    }

    /**
     * Not gated by enabled, so info messages are emitted even when tracing is off.
     */
    public static void i(String message) {
        if (logHandler != null) {
            if (message == null) {
                message = "null";
            }
            logHandler.i(message);
            return;
        }
        Log.i(TAG, message == null ? "null" : message);
    }
}
