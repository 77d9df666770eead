/*
 * Stand-in for the Fyber SDK's rewarded video screen (com.fyber.ads): it plays the video of its
 * intent for LENGTH_MS and finishes with ENGAGEMENT_STATUS CLOSE_FINISHED; closed before the end,
 * it finishes with CLOSE_ABORTED.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class RewardedVideoActivity extends Activity {

    public static final long LENGTH_MS = 30 * 1000;

    private void end(String status) {
        setResult(RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", status));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView video = new TextView(this);
        video.setText(getIntent().getStringExtra("video"));
        setContentView(video);
        end("CLOSE_ABORTED");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    end("CLOSE_FINISHED");
                    finish();
                }
            }
        }, LENGTH_MS);
    }
}
