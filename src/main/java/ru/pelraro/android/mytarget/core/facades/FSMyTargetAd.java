package ru.pelraro.android.mytarget.core.facades;

/**
 * A full-screen ad with one banner: its engine reports the banner's show and click.
 */
public interface FSMyTargetAd extends MyTargetAd {
    void handleShow();

    void handleClick();

    void setListener(FSMyTargetAd$FSAdListener listener);

    void dismiss();

    void destroy();

    boolean hasAds();
}
