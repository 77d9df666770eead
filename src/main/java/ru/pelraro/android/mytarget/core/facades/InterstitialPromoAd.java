/*
 * Wraps one full-screen promo banner together with its AdData and Context. load collects the media
 * the banner needs: the image, the icon, the video preview, one chosen video file and the HD
 * close, play and store icons. It hands that list to MediaLoader and reports the outcome to the
 * listener. Show, click and stat calls are forwarded to AdData with the stored context, and
 * dismiss and video completion only notify the listener.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytracker.Tracer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.ProgressStat;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.net.MediaLoader;
import ru.pelraro.android.mytarget.core.utils.VideoUtils;
import ru.pelraro.android.mytarget.nativeads.models.MediaData;
import ru.pelraro.android.mytarget.nativeads.models.VideoData;

public class InterstitialPromoAd implements FSMyTargetAd {

    /**
     * Target quality passed to VideoUtils.chooseBestMediaFile when one video file is picked from
     * the banner's media files.
     */
    private static final int DEFAULT_VIDEO_QUALITY = 360;

    private FSPromoBanner banner;
    private AdData adData;
    /**
     * Package-private and may stay null; every callback checks it before calling it.
     */
    FSMyTargetAd.FSAdListener listener;
    private Context context;

    public InterstitialPromoAd(FSPromoBanner banner, AdData adData, Context context) {
        this.banner = banner;
        this.adData = adData;
        this.context = context;
        Tracer.i("InterstitialPromoAd created. Version: 4.3.11");
    }

    public FSPromoBanner getBanner() {
        return banner;
    }

    @Override
    public void load() {
        List<MediaData> content = new ArrayList<MediaData>();
        // Image and icon are dereferenced directly, so the banner must supply both objects. Only a
        // null URL skips them; an empty URL is still queued, unlike the HD icons, which
        // TextUtils.isEmpty also filters.
        if (banner.getImage().getUrl() != null) {
            content.add(banner.getImage());
        }
        if (banner.getIcon().getUrl() != null) {
            content.add(banner.getIcon());
        }

        VideoBanner videoBanner = banner.getVideoBanner();
        if (videoBanner != null) {
            if (videoBanner.getPreview() != null && !TextUtils.isEmpty(videoBanner.getPreview().getUrl())) {
                content.add(videoBanner.getPreview());
            }
            // The chooser's result is used without a null check. Its URL becomes a VideoData,
            // which is set on the banner and also queued for download.
            String videoUrl = VideoUtils.chooseBestMediaFile(videoBanner.getMediaFiles(), DEFAULT_VIDEO_QUALITY).getUrl();
            VideoData videoData = new VideoData(videoUrl);
            banner.setVideoData(videoData);
            content.add(videoData);
        }

        if (banner.getCloseIconHD() != null && !TextUtils.isEmpty(banner.getCloseIconHD().getUrl())) {
            content.add(banner.getCloseIconHD());
        }

        if (banner.getPlayIconHD() != null && !TextUtils.isEmpty(banner.getPlayIconHD().getUrl())) {
            content.add(banner.getPlayIconHD());
        }

        if (banner.getStoreIconHD() != null && !TextUtils.isEmpty(banner.getStoreIconHD().getUrl())) {
            content.add(banner.getStoreIconHD());
        }

        // With nothing to download, success is reported synchronously inside load, before it
        // returns.
        if (content.isEmpty()) {
            if (listener != null) {
                listener.onLoad(this);
            }
        }
        else {
            MediaLoader.getInstance().load(content, context, mediaListener);
        }
    }

    /**
     * Forwards MediaLoader's result to the listener set at callback time, not to the one set when
     * load was called.
     */
    private MediaLoader.LoadListener mediaListener = new MediaLoader.LoadListener() {

        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(InterstitialPromoAd.this);
            }
        }

        @Override
        public void onError(String error) {
            if (listener != null) {
                listener.onError(error, InterstitialPromoAd.this);
            }
        }
    };

    @Override
    public void handleShow() {
        if (adData != null) {
            adData.adShowsHandler(banner, context);
        }
    }

    /**
     * The click is passed to AdData before the listener hears about it.
     */
    @Override
    public void handleClick() {
        if (adData != null) {
            adData.handleClick(banner, context);
        }
        if (listener != null) {
            listener.onClick(this);
        }
    }

    /**
     * The argument shadows the banner field, and that argument is what gets checked and sent to
     * AdData. adData is used without a null check here, so the ad must have been built with
     * non-null AdData.
     */
    public void handleStat(Banner banner, String override) {
        if (banner == null) {
            return;
        }

        adData.statHandler(banner, override, context);
    }

    /**
     * videoBanner only decides whether the call happens; AdData receives just the stats and the
     * time.
     */
    public void handleProgressStat(VideoBanner videoBanner, Set<ProgressStat> stats, float bannerTime) {
        if (videoBanner == null) {
            return;
        }

        adData.progressStatHandler(stats, bannerTime, context);
    }

    @Override
    public void setListener(FSMyTargetAd.FSAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    /**
     * Returns true unconditionally, even before load has run.
     */
    @Override
    public boolean hasAds() {
        return true;
    }

    public void notifyVideoCompleted() {
        if (listener != null) {
            listener.onVideoCompleted(this);
        }
    }

}
