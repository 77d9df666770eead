/*
 * Receives the outcome of an offer-wall request and keeps the returned intent as the ad that is
 * ready to show. Each outcome sets or clears that intent and reports availability through
 * FyberHelper. showOfferWall launches the stored intent for a result with OFFERWALL_REQUEST_CODE,
 * which FyberHelper matches when the activity result comes back.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public class FyberOfferWallCallback implements RequestCallback {

    static final int OFFERWALL_REQUEST_CODE = 2301;
    /**
     * Non-null exactly when an offer wall is ready. onAdAvailable sets it; the failure callbacks,
     * resetAvailable and each launch clear it.
     */
    Intent ofwIntent = null;

    public boolean isAvailable() {
        return ofwIntent != null;
    }

    public void resetAvailable() {
        ofwIntent = null;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Log.d(BattleCoreActivity.TAG, "FyberOfferWall available ads");
        ofwIntent = intent;
        BattleCoreActivity.getActivity().getFyberHelper().offerWallAvailability(true);
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        Log.d(BattleCoreActivity.TAG, "FyberOfferWall no available ads");
        ofwIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().offerWallAvailability(false);
    }

    @Override
    public void onRequestError(RequestError requestError) {
        Log.d(BattleCoreActivity.TAG, "FyberOfferWall request error : " + requestError.getDescription());
        ofwIntent = null;
        BattleCoreActivity.getActivity().getFyberHelper().offerWallAvailability(false);
    }

    public void showOfferWall() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, so a reset between the call and this run means nothing
                // is launched.
                if (isAvailable()) {
                    BattleCoreActivity.getActivity()
                        .startActivityForResult(
                            ofwIntent,
                            OFFERWALL_REQUEST_CODE);

                        // Cleared after launching so the same intent is never shown twice; a new
                        // one arrives only through another request.
                        resetAvailable();
                }
            }
        });
    }
}
