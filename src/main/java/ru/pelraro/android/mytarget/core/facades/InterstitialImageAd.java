/*
 * Loads a full-screen image ad: the constructor sets up the base ad with AdParams for the slot and
 * the "fullscreen" section. Once a response is parsed, onLoad picks the first FSImageBanner of the
 * fullscreen section, collects its non-null images and hands them to MediaLoader. The listener
 * hears onLoad only after those downloads finish. Any failure goes through onLoadError, which
 * clears the banner so hasAds turns false. Shows and clicks go to AdData to send their stats, and
 * a click also opens the banner's link and tells the listener.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.AbstractBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.net.MediaLoader;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;
import ru.pelraro.android.mytarget.nativeads.models.MediaData;

/**
 * Full-screen image ad of a slot: loads the slot's first image banner and its images, then reports
 * a load; FSImageAdEngine shows it.
 */
public class InterstitialImageAd extends AbstractAd implements FSMyTargetAd {
    private FSImageBanner banner;
    private FSMyTargetAd.FSAdListener listener;

    public InterstitialImageAd(int slotId, Context context) {
        init(new AdParams(slotId, "fullscreen"), context);
    }

    public FSImageBanner getBanner() {
        return banner;
    }

    @Override
    protected void onLoad(AdData adData) {
        // getSection never returns null, and SectionsFactory makes a FullscreenSection for
        // FULLSCREEN, so the cast holds.
        for (AbstractBanner fsBanner : ((FullscreenSection) adData.getSection(Sections.FULLSCREEN)).getBanners()) {
            if (fsBanner instanceof FSImageBanner) {
                banner = (FSImageBanner) fsBanner;
                break;
            }
        }
        // With no banner set, the load fails with "No ad".
        if (banner == null) {
            onLoadError("No ad");
            return;
        }
        List<MediaData> images = new ArrayList<MediaData>();
        // The order is landscape, portrait, then close icon; a banner without a close icon loads
        // two images.
        for (ImageData image : new ImageData[]{banner.getOptimalLandscapeImage(), banner.getOptimalPortraitImage(),
                banner.getCloseIcon()}) {
            if (image != null) {
                images.add(image);
            }
        }
        // If all three are null, the list is empty and MediaLoader reports a load at once.
        MediaLoader.getInstance().load(images, context, mediaListener);
    }

    /**
     * Field initializers run before the constructor body calls init, so this listener exists
     * before any loading starts.
     */
    private MediaLoader.LoadListener mediaListener = new MediaLoader.LoadListener() {
        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(InterstitialImageAd.this);
            }
        }

        @Override
        public void onError(String error) {
            onLoadError(error);
        }
    };

    @Override
    protected void onLoadError(String errorText) {
        // Clearing the banner makes hasAds false after any failure, including a failed image
        // download.
        banner = null;
        if (listener != null) {
            listener.onError(errorText, this);
        }
    }

    @Override
    public void handleShow() {
        adData.adShowsHandler(banner, context);
    }

    @Override
    public void handleClick() {
        adData.handleClick(banner, context);
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    public void setListener(FSMyTargetAd.FSAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // dismiss only notifies the listener; the banner is kept until destroy.
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    /**
     * Drops the banner and its images.
     */
    @Override
    public void destroy() {
        banner = null;
    }

    @Override
    public boolean hasAds() {
        return banner != null;
    }
}
