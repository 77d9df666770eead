package ru.pelraro.games.BattleCore;

import android.content.Intent;
import android.util.Log;

/**
 * Takes the results of the authorization activity, which is started with
 * Configuration.AUTHORIZATION_ACTIVITY_REQUEST_CODE.
 */
public class AuthorizationManager {

    private static final String TAG = "AuthorizationManager";

    /**
     * Returns whether the result was the authorization's; other results are left alone.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Configuration.AUTHORIZATION_ACTIVITY_REQUEST_CODE)
            return false;
        Log.d(TAG, "onActivityResult(): resultCode " + resultCode);
        return true;
    }
}
