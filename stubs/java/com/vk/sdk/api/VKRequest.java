/*
 * Stand-in for the VK SDK's API call (com.vk.sdk.api). It asks the in-memory VK (VKServer) with the
 * session's token and answers its listener later on the main thread, as the network call would.
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.json.JSONObject;

public class VKRequest {

    public static abstract class VKRequestListener {
        public abstract void onComplete(VKResponse response);

        public abstract void onError(VKError error);

        public abstract void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts);
    }

    private final String method;
    private final VKParameters parameters;

    public VKRequest(String method, VKParameters parameters) {
        this.method = method;
        this.parameters = parameters == null ? new VKParameters() : parameters;
    }

    /** The typed model of an answer; plain requests have none. */
    Object parse(JSONObject json) {
        return null;
    }

    public void executeWithListener(final VKRequestListener listener) {
        VKAccessToken token = VKSdk.getAccessToken();
        final JSONObject json = VKServer.answer(method, parameters, token == null ? null : token.accessToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (json.has("error"))
                    listener.onError(new VKError());
                else
                    listener.onComplete(new VKResponse(json, parse(json)));
            }
        });
    }
}
