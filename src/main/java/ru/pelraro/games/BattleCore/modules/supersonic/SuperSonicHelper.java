package ru.pelraro.games.BattleCore.modules.supersonic;

import android.util.Log;

/**
 * Supersonic offers and rewarded video. StatisticsManager.loadSupersonic never initialises the
 * SDK, so no video is ever available and the show calls open nothing.
 */
public class SuperSonicHelper {

    private static final String TAG = "SuperSonicHelper";

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isVideoAvailable() {
        return false;
    }

    public void showOfferWall() {
        Log.d(TAG, "showOfferWall(): Supersonic is not initialised");
    }

    public void showRewardedVideo() {
        Log.d(TAG, "showRewardedVideo(): Supersonic is not initialised");
    }
}
