/*
 * Stand-in for the VK SDK's token tracker (com.vk.sdk): once tracking, it is told every change of
 * the session token.
 */
package com.vk.sdk;

public abstract class VKAccessTokenTracker {
    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    public void startTracking() {
        VKSdk.trackers.add(this);
    }
}
