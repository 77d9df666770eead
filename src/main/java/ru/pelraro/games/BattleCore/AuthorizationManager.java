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
     * Other results are left alone.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Configuration.AUTHORIZATION_ACTIVITY_REQUEST_CODE)
            Log.d(TAG, "onActivityResult(): resultCode " + resultCode);
    }
}
