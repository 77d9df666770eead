/*
 * Stand-in for the Fyber SDK's rewarded video request (com.fyber.requesters): it answers with the
 * video activity playing the first video.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.RewardedVideoActivity;

import java.util.List;

public class RewardedVideoRequester extends Requester {

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, AdFormat.REWARDED_VIDEO);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    @Override
    Intent intent(Context context, List<String> inventory) {
        return new Intent(context, RewardedVideoActivity.class).putExtra("video", inventory.get(0));
    }

    @Override
    List<String> inventory() {
        return Fyber.videos;
    }
}
