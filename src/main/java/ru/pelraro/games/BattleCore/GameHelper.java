package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Keeps one activity signed in to Google Play games services: connects on start and disconnects on
 * stop. A failed connection is only reported, unless the user started the sign-in: then its
 * resolution (the sign-in screen) is started once, and its result connects again or is reported.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    /** Bits of the clients argument. */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;

    static final int RC_RESOLVE = 9001;

    private Activity mActivity;
    private final int mRequestedClients;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;

    /** From connect() until success or reported failure, the sign-in screen included. */
    private boolean mConnecting;
    private boolean mUserInitiatedSignIn;
    private boolean mExpectingResolution;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mRequestedClients = clientsToUse;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        if ((mRequestedClients & CLIENT_GAMES) != 0)
            builder.addApi(Games.API);
        if ((mRequestedClients & CLIENT_PLUS) != 0)
            builder.addApi(Plus.API);
        mGoogleApiClient = builder.build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        // Back from the sign-in screen, its result connects.
        if (!mExpectingResolution)
            connect();
    }

    public void onStop() {
        mConnecting = mExpectingResolution;
        mGoogleApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        if (isSignedIn()) {
            mListener.onSignInSucceeded();
            return;
        }
        mUserInitiatedSignIn = true;
        connect();
    }

    private void connect() {
        mConnecting = true;
        mGoogleApiClient.connect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE)
            return;

        mExpectingResolution = false;
        if (responseCode == Activity.RESULT_OK)
            connect();
        else
            signInFailed();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mConnecting = false;
        mUserInitiatedSignIn = false;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mUserInitiatedSignIn && result.hasResolution()) {
            // One sign-in screen per sign-in the user starts.
            mUserInitiatedSignIn = false;
            mExpectingResolution = true;
            result.startResolutionForResult(mActivity, RC_RESOLVE);
            return;
        }
        signInFailed();
    }

    private void signInFailed() {
        mConnecting = false;
        mUserInitiatedSignIn = false;
        mListener.onSignInFailed();
    }
}
