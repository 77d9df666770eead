/*
 * Stand-in for Google Play services' client (com.google.android.gms.common.api). Connecting answers
 * later on the main thread from the in-memory Play Games: it fails when the services are not
 * available, fails with a sign-in resolution (the PlayGamesActivity sign-in screen, which signs in
 * the account picked there) while this app has no signed-in account, and else connects, handing
 * over a quest accepted in the Play Games app as the connection hint.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesActivity;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final GoogleApiClient client;

        public Builder(Context context, ConnectionCallbacks connectedListener,
                OnConnectionFailedListener connectionFailedListener) {
            client = new GoogleApiClient(context);
            client.callbacks.add(connectedListener);
            client.failedListener = connectionFailedListener;
        }

        public Builder addApi(Api api) {
            client.apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final Set<Api> apis = new HashSet<Api>();
    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private OnConnectionFailedListener failedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private final Runnable connection = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            if (PlayGames.availability != ConnectionResult.SUCCESS) {
                // This stub's failure has no error code and no resolution, whereas Play services
                // report why they are unavailable as an error code in the ConnectionResult.
                failedListener.onConnectionFailed(new ConnectionResult(null));
            } else if (PlayGames.signedInAccount == null) {
                failedListener.onConnectionFailed(new ConnectionResult(
                        new Intent(context, PlayGamesActivity.class).setAction(PlayGamesActivity.SIGN_IN)));
            } else {
                connected = true;
                Bundle hint = null;
                if (PlayGames.acceptedInPlayGames != null) {
                    hint = new Bundle();
                    hint.putParcelable(Quests.EXTRA_QUEST, PlayGames.acceptedInPlayGames);
                    PlayGames.acceptedInPlayGames = null;
                }
                for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks))
                    callback.onConnected(hint);
            }
        }
    };

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        // This stub adds a listener that is already registered a second time, so it hears
        // onConnected twice. The real client ignores a listener that is already registered.
        callbacks.add(listener);
    }

    public void connect() {
        if (connected || connecting)
            return;
        connecting = true;
        main.post(connection);
    }

    public void disconnect() {
        main.removeCallbacks(connection);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasConnectedApi(Api api) {
        return connected && apis.contains(api);
    }
}
