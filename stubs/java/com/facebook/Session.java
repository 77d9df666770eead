/*
 * Stand-in for the Facebook SDK 3's Session: a user's login to the in-memory Facebook
 * (FacebookServer). As on a device, opening it and asking for more permissions start the login
 * activity for result, and the result that comes back to onActivityResult opens it with the token
 * that the login gave. Callbacks hear of every opening, new token and closing on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final Activity activity;
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        /**
         * The login behaviour is ignored in this stub, which has only one login activity; the real
         * request stores the behaviour and uses it to choose the login UI.
         */
        public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    static final int LOGIN_REQUEST_CODE = 0xFACE;
    private static final String KEY_SAVED = "com.facebook.Session";

    private static Session activeSession = null;

    private SessionState state;
    private String accessToken;
    private ArrayList<String> permissions = new ArrayList<String>();
    private boolean loginPending = false;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    private Session(SessionState state) {
        this.state = state;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Without the login UI nothing can open a session here (no token is cached), so it returns null. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        if (!allowLoginUI)
            return null;
        Session session = new Session(SessionState.OPENING);
        session.addCallback(callback);
        setActiveSession(session);
        session.startLogin(activity, permissions);
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        Bundle saved = new Bundle();
        saved.putString("state", session.state.name());
        saved.putString("token", session.accessToken);
        saved.putStringArrayList("permissions", session.permissions);
        saved.putBoolean("loginPending", session.loginPending);
        bundle.putBundle(KEY_SAVED, saved);
    }

    /** The caller passes no token cache (null). A session saved open tells the callback it opened. */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
        Bundle saved = bundle == null ? null : bundle.getBundle(KEY_SAVED);
        if (saved == null)
            return null;
        Session session = new Session(SessionState.valueOf(saved.getString("state")));
        session.accessToken = saved.getString("token");
        session.permissions = saved.getStringArrayList("permissions");
        session.loginPending = saved.getBoolean("loginPending");
        session.addCallback(callback);
        if (session.isOpened())
            session.tell(session.state, null);
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    private void requestNewPermissions(NewPermissionsRequest request) {
        if (!isOpened())
            throw new UnsupportedOperationException("Session: new permissions were asked for a session that is not open.");
        if (loginPending)
            throw new UnsupportedOperationException("Session: new permissions were asked for a session that has a pending request.");
        startLogin(request.activity, request.permissions);
    }

    private void startLogin(Activity activity, List<String> askedPermissions) {
        Intent intent = new Intent(activity, LoginActivity.class)
                .putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(askedPermissions))
                .putExtra(LoginActivity.EXTRA_ACCESS_TOKEN, accessToken);
        loginPending = true;
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Takes the login activity's result: true when it was this session's. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || !loginPending)
            return false;
        loginPending = false;
        String token = data == null ? null : data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN);
        List<String> granted = token == null ? null : FacebookServer.get().permissions(token);
        if (resultCode == Activity.RESULT_OK && granted != null) {
            accessToken = token;
            permissions = new ArrayList<String>(granted);
            setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
        } else {
            FacebookException error = resultCode == Activity.RESULT_CANCELED
                    ? new FacebookOperationCanceledException("User canceled log in.")
                    : new FacebookException("Log in failed.");
            setState(isOpened() ? state : SessionState.CLOSED_LOGIN_FAILED, error);
        }
        return true;
    }

    public void close() {
        loginPending = false;
        if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED)
            setState(SessionState.CLOSED, null);
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        permissions = new ArrayList<String>();
        close();
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback))
            callbacks.add(callback);
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        tell(newState, exception);
    }

    private void tell(final SessionState newState, final Exception exception) {
        final List<StatusCallback> told = new ArrayList<StatusCallback>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : told)
                    callback.call(Session.this, newState, exception);
            }
        });
    }
}
