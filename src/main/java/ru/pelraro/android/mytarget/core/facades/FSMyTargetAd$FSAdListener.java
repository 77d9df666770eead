package ru.pelraro.android.mytarget.core.facades;

/**
 * Callbacks for a full-screen ad. Each one passes the ad that raised it.
 */
public interface FSMyTargetAd$FSAdListener {
    void onLoad(FSMyTargetAd ad);

    void onError(String error, FSMyTargetAd ad);

    void onClick(FSMyTargetAd ad);

    void onDismiss(FSMyTargetAd ad);

    void onVideoCompleted(FSMyTargetAd ad);

}
