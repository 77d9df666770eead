/*
 * Stand-in for the VK SDK's entry point (com.vk.sdk), a sign-in service that can't be had here.
 * Login goes through VKLoginActivity's result; the session is kept in the app's preferences.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.List;

public class VKSdk {

    private static final int LOGIN_REQUEST_CODE = 0x564b;

    static final List<VKAccessTokenTracker> trackers = new ArrayList<VKAccessTokenTracker>();

    private static SharedPreferences prefs;
    private static VKAccessToken token;

    public static void customInitialize(Context context, int appId, String apiVersion) {
        // The apiVersion argument is ignored in this stub.
        prefs = context.getSharedPreferences("com.vk.sdk." + appId, Context.MODE_PRIVATE);
        String accessToken = prefs.getString(VKAccessToken.ACCESS_TOKEN, null);
        token = accessToken == null ? null : new VKAccessToken(prefs.getString(VKAccessToken.USER_ID, null), accessToken);
    }

    public static VKAccessToken getAccessToken() {
        return token;
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static void login(Activity activity, String... scope) {
        // The scope is ignored, unlike the VK SDK, which asks the user for those permissions.
        activity.startActivityForResult(new Intent(activity, VKLoginActivity.class), LOGIN_REQUEST_CODE);
    }

    /** Returns false for a result that is not the login's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE)
            return false;
        if (resultCode != Activity.RESULT_OK) {
            callback.onError(new VKError());
            return true;
        }
        VKAccessToken oldToken = token;
        token = new VKAccessToken(data.getStringExtra(VKAccessToken.USER_ID), data.getStringExtra(VKAccessToken.ACCESS_TOKEN));
        prefs.edit().putString(VKAccessToken.USER_ID, token.userId)
                .putString(VKAccessToken.ACCESS_TOKEN, token.accessToken).apply();
        for (VKAccessTokenTracker tracker : new ArrayList<VKAccessTokenTracker>(trackers))
            tracker.onVKAccessTokenChanged(oldToken, token);
        callback.onResult(token);
        return true;
    }
}
