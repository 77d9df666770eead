/*
 * Stand-in for the Supersonic SDK's offer wall screen: it lists the offers of its intent.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class OfferwallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView offers = new TextView(this);
        offers.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra("offers")));
        setContentView(offers);
    }
}
