/*
 * Stand-in for the Supersonic SDK's rewarded video screen: it shows the video of its intent.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RewardedVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView video = new TextView(this);
        video.setText(getIntent().getStringExtra("video"));
        setContentView(video);
    }
}
