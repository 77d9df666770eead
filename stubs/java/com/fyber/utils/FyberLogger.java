/*
 * Stand-in for the Fyber SDK's logger (com.fyber.utils): when enabled, the SDK logs its requests.
 */
package com.fyber.utils;

import android.util.Log;

public class FyberLogger {

    private static boolean enabled = false;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        if (enabled)
            Log.d("Fyber", message);
    }
}
