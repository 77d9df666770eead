/*
 * Stand-in for the injected ad banner ru.lenovo.banner_2, an ad service: it shows no ad and only
 * logs that it was called.
 */
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2 {

    public static void lenovo(Activity activity) {
        Log.i("banner_2", "lenovo(" + activity.getClass().getSimpleName() + ")");
    }
}
