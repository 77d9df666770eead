/*
 * Wraps an app-wall slot. onLoad receives the parsed AdData, takes the native section's banners
 * and hands every icon that has a URL to MediaLoader. The app's listener hears onLoad only once
 * that icon load reports back, successfully or not, and a load error becomes onNoAd. Show and
 * click reports pass the banner to the inherited adData. The title text and colours are fixed
 * constants.
 */
package ru.pelraro.android.mytarget.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.facades.AbstractAd;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.sections.NativeAdSection;
import ru.pelraro.android.mytarget.core.net.MediaLoader;
import ru.pelraro.android.mytarget.nativeads.models.MediaData;

/**
 * App-wall ad of a slot: a list of app banners under a title bar. It loads the banners (from the
 * disk cache within the cache period) and their icons, then reports a load.
 */
public class NativeAppwallAd extends AbstractAd {
    private static final String TITLE = "Apps";
    private static final int TITLE_TEXT_COLOR = 0xFFFFFFFF;
    private static final int TITLE_BACKGROUND_COLOR = 0xFF1C3C6C;
    private static final int TITLE_SUPPLEMENTARY_COLOR = 0xFFF0A000;

    /**
     * Empty until a load replaces it; getBanners returns this very list.
     */
    private List<NativeAdBanner> banners = new ArrayList<NativeAdBanner>();
    private AppwallAdListener listener;

    public interface AppwallAdListener {
        void onLoad(NativeAppwallAd ad);

        void onNoAd(String reason, NativeAppwallAd ad);
    }

    public NativeAppwallAd(int slotId, Context context) {
        init(new AdParams(slotId, "appwall"), context);
    }

    public void setListener(AppwallAdListener listener) {
        this.listener = listener;
    }

    public List<NativeAdBanner> getBanners() {
        return banners;
    }

    @Override
    protected void onLoad(AdData adData) {
        // A repeated load replaces the previous banners wholesale.
        banners = ((NativeAdSection) adData.getSection(Sections.NATIVE)).getBanners();
        List<MediaData> icons = new ArrayList<MediaData>();
        for (NativeAdBanner banner : banners) {
            // Only icons that have a URL are requested.
            if (banner.getIcon().getUrl() != null) {
                icons.add(banner.getIcon());
            }
        }
        // The app listener is not called here; iconsListener tells it once the loader reports.
        MediaLoader.getInstance().load(icons, context, iconsListener);
    }

    /**
     * Icons are optional: a banner whose icon failed is listed without it.
     */
    private MediaLoader.LoadListener iconsListener = new MediaLoader.LoadListener() {
        @Override
        public void onLoad() {
            // The listener may be set late or never; with none, a finished load goes unreported.
            if (listener != null) {
                listener.onLoad(NativeAppwallAd.this);
            }
        }

        @Override
        public void onError(String error) {
            // A failed icon load is treated as success, so the app still gets its banners.
            onLoad();
        }
    };

    @Override
    protected void onLoadError(String errorText) {
        // Without a listener the error is dropped.
        if (listener != null) {
            listener.onNoAd(errorText, this);
        }
    }

    public void handleBannerShow(NativeAdBanner banner) {
        adData.adShowsHandler(banner, context);
    }

    public void handleBannerClick(NativeAdBanner banner) {
        adData.handleClick(banner, context);
    }

    public String getTitle() {
        return TITLE;
    }

    public int getTitleTextColor() {
        return TITLE_TEXT_COLOR;
    }

    public int getTitleBackgorundColor() {
        return TITLE_BACKGROUND_COLOR;
    }

    public int getTitleSupplementaryColor() {
        return TITLE_SUPPLEMENTARY_COLOR;
    }
}
