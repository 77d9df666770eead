/*
 * Receives the outcome of a rewarded-video request and keeps the returned intent as the video that
 * is ready to play. Each outcome sets or clears that intent and reports availability through
 * FyberHelper to native code. showVideo launches the intent for a result with
 * REWARDED_VIDEO_REQUEST_CODE, which FyberHelper matches to read the engagement status.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public class FyberRewardedVideoCallback implements RequestCallback {

    static final int REWARDED_VIDEO_REQUEST_CODE = 2302;
    /**
     * Non-null exactly when a video is ready. onAdAvailable sets it; the failure callbacks,
     * resetAvailable and each launch clear it.
     */
    Intent videoIntent = null;

    public boolean isAvailable() {
        return videoIntent != null;
    }

    public void resetAvailable() {
        videoIntent = null;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Log.d(BattleCoreActivity.TAG, "FyberRewardedVideo available ads");
        videoIntent = intent;
        BattleCoreActivity.getActivity().getFyberHelper().videoAvailability(true);
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        Log.d(BattleCoreActivity.TAG, "FyberRewardedVideo no available ads");
        videoIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().videoAvailability(false);
    }

    @Override
    public void onRequestError(RequestError requestError) {
        Log.d(BattleCoreActivity.TAG, "FyberRewardedVideo request error : " + requestError.getDescription());
        videoIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().videoAvailability(false);
    }

    public void showVideo() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, so with no stored intent the call does nothing and
                // native code is not notified.
                if (isAvailable()) {
                    BattleCoreActivity.getActivity()
                        .startActivityForResult(
                            videoIntent,
                            REWARDED_VIDEO_REQUEST_CODE);

                        // Cleared after launching so one intent plays at most once; a new one
                        // arrives only through another request.
                        resetAvailable();
                }
            }
        });
    }
}
