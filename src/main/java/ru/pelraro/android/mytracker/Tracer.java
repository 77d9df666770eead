package ru.pelraro.android.mytracker;

import android.util.Log;

public class Tracer {
    private static final String TAG = "[myTracker]";
    /**
     * Volatile, so a change made on one thread is seen by loggers on other threads.
     */
    public static volatile boolean enabled;
    /**
     * When set, it replaces android.util.Log for all output.
     */
    static LogHandler logHandler;

    static {
        enabled = false;
    }

    private Tracer() {
    }

    /**
     * Does nothing while disabled. A null message becomes the text "null" before it reaches either
     * sink.
     */
    public static void d(String str) {
        if (enabled) {
            if (logHandler != null) {
                if (str == null) {
                    str = "null";
                }
                logHandler.d(str);
            } else {
                Log.d(TAG, str == null ? "null" : str);
            }
        }
    }

    public static void e(String str) {
        if (enabled) {
            if (logHandler != null) {
                if (str == null) {
                    str = "null";
                }
                logHandler.e(str);
            } else {
                Log.e(TAG, str == null ? "null" : str);
            }
        }
    }

    public static void e(String str, Throwable th) {
        if (enabled) {
            if (logHandler != null) {
                if (str == null) {
                    str = "null";
                }
                logHandler.e(str, th);
            } else {
                String str2 = TAG;
                if (str == null) {
                    str = "null";
                }
                Log.e(str2, str, th);
            }
        }
    }

    /**
     * Unlike d and e, info messages are written even when enabled is false.
     */
    public static void i(String str) {
        if (logHandler != null) {
            if (str == null) {
                str = "null";
            }
            logHandler.i(str);
            return;
        }
        Log.i(TAG, str == null ? "null" : str);
    }
}
