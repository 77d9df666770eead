/*
 * Drives Fyber offer-wall and rewarded-video ads and reports their availability to native code.
 * init starts the Fyber SDK once, registers for activity-result messages and schedules a delayed
 * ad request. The two callback objects receive request outcomes, store the ad intent and call back
 * into offerWallAvailability or videoAvailability, which switch to the GL thread before calling
 * native code. Showing an ad launches its intent for a result, and a completed offer wall is
 * requested again at once. requestAdsDelayed does nothing until init has succeeded.
 */
package ru.pelraro.games.BattleCore.modules.fyber;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.utils.FyberLogger;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;

public class FyberHelper implements IMessageReceiver
{
    /**
     * Each callback holds the latest ad intent from its own request, and this helper only asks it
     * to show or reset.
     */
    private FyberOfferWallCallback offerWall = new FyberOfferWallCallback();
    private FyberRewardedVideoCallback rewardedVideo = new FyberRewardedVideoCallback();

    /**
     * Native hooks: needRequestVideo is asked before each delayed video request, and the two
     * Changed methods receive availability updates on the GL thread.
     */
    public static native boolean needRequestVideo();
    static native void offerWallAvailabilityChanged(boolean available);
    static native void videoAvailabilityChanged(boolean available);

    /**
     * Set only after Fyber starts without error; it blocks a second start and gates
     * requestAdsDelayed.
     */
    private volatile boolean inited = false;

    @Override
    public boolean handleMessage(IMessage message)
    {
        if (message.getType().equals("OnActivityResultMessage.MESSAGE_TYPE"))
        {
            int requestCode = ((OnActivityResultMessage) message).getRequestCode();
            int resultCode = ((OnActivityResultMessage) message).getResultCode();

            // A finished offer wall has used up its intent, so native code is told it is gone and
            // a new one is requested at once, without the 15-second delay.
            if (resultCode== Activity.RESULT_OK && requestCode==FyberOfferWallCallback.OFFERWALL_REQUEST_CODE) {
                Log.d(BattleCoreActivity.TAG, "FyberHelper OfferWall closed");
                offerWallAvailability(false);

                requestOfferWall();
            }

            if (resultCode== Activity.RESULT_OK && requestCode==FyberRewardedVideoCallback.REWARDED_VIDEO_REQUEST_CODE) {
                // The status extra only decides which log line is written.
                String engagementStatus = ((OnActivityResultMessage) message).getData()
                        .getStringExtra("ENGAGEMENT_STATUS");

                if ("CLOSE_FINISHED".equals(engagementStatus)){
                    Log.d(BattleCoreActivity.TAG, "FyberHelper RewardedVideo viewed");
                }else{
                    Log.d(BattleCoreActivity.TAG, "FyberHelper RewardedVideo aborted : " + engagementStatus);
                }
            }
        }
        return false;
    }

    public void videoAvailability(final boolean available)
    {
        // Native availability hooks are always invoked on the GL thread, whichever thread reports
        // the change.
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            public void run() {
                videoAvailabilityChanged(available);
            }
        });
    }
    public void offerWallAvailability(final boolean available)
    {
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            public void run() {
                FyberHelper.offerWallAvailabilityChanged(available);
            }
        });
    }
    
    public void showOfferWall() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper showOfferWall");
        offerWall.showOfferWall();
    }

    public void showRewardedVideo() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper showRewardedVideo");
        rewardedVideo.showVideo();
    }

    public void init(String appId, String securityToken, String userId)
    {
        if (inited) {
            return;
        }

        // Without an app id or token Fyber is not started and inited stays false, so a later call
        // can still initialise; userId may be null.
        if (appId==null || securityToken==null) {
            return;
        }

        // If Fyber rejects the arguments with IllegalArgumentException, inited stays false and no
        // message receiver is registered.
        try {
            Log.d(BattleCoreActivity.TAG, "FyberHelper inite started");

            FyberLogger.enableLogging(true);

            Fyber.with(appId, BattleCoreActivity.getActivity())
                    .withSecurityToken(securityToken)
                    .withUserId(userId)
                    .start();

            // Registered only after a successful start, so activity results are handled only while
            // Fyber is running.
            SharedMessageDispatcher.getInstance().addReceiver(this);

            inited = true;

            Log.d(BattleCoreActivity.TAG, "FyberHelper inited successfully");

            requestAdsDelayed();

        } catch (IllegalArgumentException e) {
            Log.d(BattleCoreActivity.TAG, "FyberHelper not inited : " + e.getMessage());
        }

    }

    final void requestOfferWall() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper request offerwall");
        OfferWallRequester.create(offerWall)
                .request(BattleCoreActivity.getContext());
        Log.d(BattleCoreActivity.TAG, "FyberHelper request offerwall completed");
    }

    final void requestRewardedVideo() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper request rewarded video");
        RewardedVideoRequester.create(rewardedVideo)
                .request(BattleCoreActivity.getContext());
        Log.d(BattleCoreActivity.TAG, "FyberHelper request rewarded video completed");
    }

    public void onStart() {
        Log.d(BattleCoreActivity.TAG, "FyberHelper onStart");
        requestAdsDelayed();
    }

    /**
     * Non-null while a delayed request is pending. The posted runnable clears it so the next
     * requestAdsDelayed can schedule again.
     */
    volatile Handler handler = null;

    public void requestAdsDelayed()
    {
        if (!inited) return;

        if (handler != null) {
            return;
        }

        Log.d(BattleCoreActivity.TAG, "FyberHelper requestAdsDelayed");

        // Stored intents are dropped first, so a show call during the 15-second wait finds nothing
        // to launch.
        offerWall.resetAvailable();
        rewardedVideo.resetAvailable();

        // A Handler built this way posts to the calling thread's looper, so requestAdsDelayed must
        // run on a thread that has one.
        handler = new Handler();

        handler.postDelayed(new Runnable(){
            public void run() {
                    handler = null;

                // Requests run on the UI thread through the activity's helper, and the video is
                // requested only when native code asks for it.
                BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        BattleCoreActivity.getActivity().getFyberHelper().requestOfferWall();
                        if (FyberHelper.needRequestVideo()) {
                            BattleCoreActivity.getActivity().getFyberHelper().requestRewardedVideo();
                        }
                    }
                });
            }
        }, 15*1000);
    }

}
