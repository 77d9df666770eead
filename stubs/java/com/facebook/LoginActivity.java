/*
 * Stand-in for the Facebook SDK 3's login activity: it logs in the user who is signed in to the
 * in-memory Facebook on this device (FacebookServer.signIn), who grants the asked permissions
 * that he does not refuse, and returns the new access token. With nobody signed in the login is
 * cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = FacebookServer.get().logIn(getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS),
                getIntent().getStringExtra(EXTRA_ACCESS_TOKEN));
        setResult(token == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, token));
        finish();
    }
}
