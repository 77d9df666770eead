package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.DialogInterface;

import ru.pelraro.android.mytarget.core.facades.FSMyTargetAd;
import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.facades.MyTargetAd;
import ru.pelraro.android.mytarget.core.ui.InterstitialAdDialog;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

/**
 * The app's ads: a showcase (app-wall) slot and a full-screen slot, each loaded, then opened in a
 * full-screen dialog, and closed.
 */
public class MRGSAdvertising {

    public enum AdvertisingType {
        SHOWCASE,
        FULLSCREEN
    }

    /**
     * Told on the main thread how a load ended and when an opened ad's view is done.
     */
    public interface LoadDelegate {
        void onLoadComplete(AdvertisingType type, boolean isContent);

        void onNoAd(AdvertisingType type);

        void onViewComplete(AdvertisingType type);

        void onVideoComplete(AdvertisingType type);
    }

    private static MRGSAdvertising lastInstance;

    private final Activity activity;
    private final Integer showcaseSlot;
    private final Integer fullscreenSlot;
    private NativeAppwallAd showcase;
    private LoadDelegate showcaseDelegate;
    private InterstitialAdDialog showcaseDialog;
    private InterstitialImageAd fullscreen;
    private LoadDelegate fullscreenDelegate;
    private InterstitialAdDialog fullscreenDialog;

    private MRGSAdvertising(Activity activity, Integer showcaseSlot, Integer fullscreenSlot) {
        this.activity = activity;
        this.showcaseSlot = showcaseSlot;
        this.fullscreenSlot = fullscreenSlot;
    }

    /**
     * A slot may be null when the instance never loads that kind of ad.
     */
    public static MRGSAdvertising createInstance(Activity activity, Integer showcaseSlot, Integer fullscreenSlot) {
        lastInstance = new MRGSAdvertising(activity, showcaseSlot, fullscreenSlot);
        return lastInstance;
    }

    /**
     * The instance created or opened last.
     */
    public static MRGSAdvertising getLastInstance() {
        return lastInstance;
    }

    /**
     * isContent tells whether the showcase has any banner.
     */
    public void loadShowcase(final LoadDelegate delegate) {
        showcaseDelegate = delegate;
        showcase = new NativeAppwallAd(showcaseSlot, activity);
        showcase.setListener(new NativeAppwallAd.AppwallAdListener() {
            @Override
            public void onLoad(NativeAppwallAd ad) {
                delegate.onLoadComplete(AdvertisingType.SHOWCASE, !ad.getBanners().isEmpty());
            }

            @Override
            public void onNoAd(String reason, NativeAppwallAd ad) {
                MRGSLog.v("Showcase: " + reason);
                delegate.onNoAd(AdvertisingType.SHOWCASE);
            }
        });
        showcase.load();
    }

    public void openShowcase() {
        showcaseDialog = open(showcase, AdvertisingType.SHOWCASE, showcaseDelegate);
    }

    public void closeShowcase() {
        if (showcaseDialog != null) {
            showcaseDialog.dismiss();
        }
    }

    /**
     * Only the ad of the latest load reports its load; an ad that a later load replaced is ignored.
     */
    public void loadFullscreen(final LoadDelegate delegate) {
        fullscreenDelegate = delegate;
        fullscreen = new InterstitialImageAd(fullscreenSlot, activity);
        fullscreen.setListener(new FSMyTargetAd.FSAdListener() {
            @Override
            public void onLoad(FSMyTargetAd ad) {
                if (ad == fullscreen) {
                    delegate.onLoadComplete(AdvertisingType.FULLSCREEN, true);
                }
            }

            @Override
            public void onError(String error, FSMyTargetAd ad) {
                MRGSLog.v("Fullscreen: " + error);
                if (ad == fullscreen) {
                    delegate.onNoAd(AdvertisingType.FULLSCREEN);
                }
            }

            @Override
            public void onClick(FSMyTargetAd ad) {
            }

            @Override
            public void onDismiss(FSMyTargetAd ad) {
            }

            @Override
            public void onVideoCompleted(FSMyTargetAd ad) {
                delegate.onVideoComplete(AdvertisingType.FULLSCREEN);
            }
        });
        fullscreen.load();
    }

    public void openFullscreen() {
        fullscreenDialog = open(fullscreen, AdvertisingType.FULLSCREEN, fullscreenDelegate);
    }

    public void closeFullscreen() {
        if (fullscreenDialog != null) {
            fullscreenDialog.dismiss();
        }
    }

    /**
     * Frees the full-screen ad; the next one needs a new load.
     */
    public void releaseFullscreen() {
        if (fullscreen != null) {
            fullscreen.destroy();
        }
        fullscreen = null;
        fullscreenDialog = null;
    }

    /**
     * Shows the ad in a dialog whose closing completes its view.
     */
    private InterstitialAdDialog open(MyTargetAd ad, final AdvertisingType type, final LoadDelegate delegate) {
        lastInstance = this;
        InterstitialAdDialog dialog = new InterstitialAdDialog(ad, true, activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                delegate.onViewComplete(type);
            }
        });
        dialog.show();
        return dialog;
    }
}
