/*
 * Stand-in for the Fyber SDK's offer wall screen (com.fyber.ads): it lists the offers of its intent
 * and, closed by the user, ends with RESULT_OK.
 */
package com.fyber.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class OfferWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView offers = new TextView(this);
        offers.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra("offers")));
        setContentView(offers);
        setResult(RESULT_OK);
    }
}
