package ru.pelraro.android.mytarget.core.facades;

/**
 * A full-screen ad with one banner: its engine reports the banner's show and click.
 */
public interface FSMyTargetAd extends MyTargetAd {
    void handleShow();

    void handleClick();

    void setListener(FSAdListener listener);

    void dismiss();

    void destroy();

    boolean hasAds();

    /**
     * Callbacks for a full-screen ad. Each one passes the ad that raised it.
     */
    interface FSAdListener {
        void onLoad(FSMyTargetAd ad);

        void onError(String error, FSMyTargetAd ad);

        void onClick(FSMyTargetAd ad);

        void onDismiss(FSMyTargetAd ad);

        void onVideoCompleted(FSMyTargetAd ad);

    }
}
