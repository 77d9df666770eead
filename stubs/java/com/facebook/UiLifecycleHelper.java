/*
 * Stand-in for the Facebook SDK 3's UiLifecycleHelper: ties the active Session to an activity's
 * lifecycle (restore and save through the instance state, the callback while the activity lives,
 * login results handed to the session).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null)
            Session.setActiveSession(Session.restoreSession(activity, null, callback, savedInstanceState));
        onResume();
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null)
            session.addCallback(callback);
    }

    public void onPause() {
    }

    public void onDestroy() {
        Session session = Session.getActiveSession();
        if (session != null)
            session.removeCallback(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        Session session = Session.getActiveSession();
        if (session != null)
            Session.saveSession(session, outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null)
            session.onActivityResult(activity, requestCode, resultCode, data);
    }
}
