package ru.pelraro.games.BattleCore.modules.supersonic;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

/**
 * Supersonic offers and rewarded video for the authorized player. Until init has started the SDK,
 * no video is available, the show calls open nothing and pause and resume are not handed on.
 */
public class SuperSonicHelper {

    private Supersonic supersonic;

    /**
     * Starts the rewarded video and the offer wall for the user; when the SDK refuses, it stays
     * not started and the exception reaches the caller.
     */
    public void init(String appKey, String userId) {
        Supersonic sdk = SupersonicFactory.getInstance();
        sdk.initRewardedVideo(BattleCoreActivity.getActivity(), appKey, userId);
        sdk.initOfferwall(BattleCoreActivity.getActivity(), appKey, userId);
        supersonic = sdk;
    }

    public void onPause() {
        if (supersonic != null) {
            supersonic.onPause(BattleCoreActivity.getActivity());
        }
    }

    public void onResume() {
        if (supersonic != null) {
            supersonic.onResume(BattleCoreActivity.getActivity());
        }
    }

    public boolean isVideoAvailable() {
        return supersonic != null && supersonic.isRewardedVideoAvailable();
    }

    public void showOfferWall() {
        if (supersonic != null) {
            supersonic.showOfferwall();
        }
    }

    public void showRewardedVideo() {
        if (supersonic != null) {
            supersonic.showRewardedVideo();
        }
    }
}
