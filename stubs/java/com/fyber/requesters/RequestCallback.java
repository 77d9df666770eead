/*
 * Stand-in for the Fyber SDK's request callback (com.fyber.requesters): an intent to show, nothing
 * to show, or an error.
 */
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError requestError);
}
