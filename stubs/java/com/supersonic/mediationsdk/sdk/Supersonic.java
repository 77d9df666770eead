/*
 * Stand-in for the Supersonic mediation SDK (com.supersonic.mediationsdk), an ad service that can't
 * be had here. It refuses an init without an app key or user id, holds the offers and videos that
 * runs and tests fill, and shows them in its offer wall and video activities from the activity it
 * was started with, while that activity is not paused.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Supersonic {

    /** What the offer wall offers, and the videos there are to show. */
    public static final List<String> offers = new ArrayList<String>();
    public static final List<String> videos = new ArrayList<String>();

    private Activity activity;
    private boolean rewardedVideoStarted;
    private boolean offerwallStarted;

    Supersonic() {
    }

    private void start(Activity activity, String appKey, String userId) {
        if (appKey == null || appKey.isEmpty() || userId == null || userId.isEmpty())
            throw new IllegalArgumentException("App key and user id cannot be null nor empty");
        this.activity = activity;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        start(activity, appKey, userId);
        rewardedVideoStarted = true;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        start(activity, appKey, userId);
        offerwallStarted = true;
    }

    public boolean isRewardedVideoAvailable() {
        return rewardedVideoStarted && !videos.isEmpty();
    }

    public void showRewardedVideo() {
        if (isRewardedVideoAvailable() && activity != null)
            activity.startActivity(new Intent(activity, RewardedVideoActivity.class).putExtra("video", videos.get(0)));
        else
            Log.d("Supersonic", "showRewardedVideo: no video to show");
    }

    public void showOfferwall() {
        if (offerwallStarted && activity != null)
            activity.startActivity(new Intent(activity, OfferwallActivity.class).putStringArrayListExtra("offers", new ArrayList<String>(offers)));
        else
            Log.d("Supersonic", "showOfferwall: the offer wall is not started");
    }

    public void onPause(Activity activity) {
        this.activity = null;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }
}
