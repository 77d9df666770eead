/*
 * Extends the native banner with settings for a fullscreen promo: a close delay and
 * close-on-click, high-resolution close, play and store icons, call-to-action and footer colors, a
 * wider click area flag, and attached video banner and video data. Each added field is read and
 * written through plain accessors with no validation. The object is therefore filled in field by
 * field after construction.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;
import ru.pelraro.android.mytarget.nativeads.models.VideoData;

public class FSPromoBanner extends NativeAdBanner {
    /**
     * These are packed ARGB color ints, and the leading 0xFF makes each one fully opaque. The
     * constructor does not assign them, so the color fields read 0, a transparent black, until
     * their setters run.
     */
    public static final int DEFAULT_CTA_BUTTON_COLOR = 0xFF00ABF2;
    public static final int DEFAULT_CTA_BUTTON_TEXT_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_CTA_BUTTON_TOUCH_COLOR = 0xFF0076A9;
    public static final int DEFAULT_FOOTER_COLOR = 0xFFFF6666;
    private float allowCloseDelay;
    /**
     * The inherited icon and image are created eagerly, but these HD images stay null until they
     * are set.
     */
    private ImageData closeIconHD;
    private boolean closeOnClick;
    private int ctaButtonColor;
    private int ctaButtonTextColor;
    private int ctaButtonTouchColor;
    private boolean extendedClickArea;
    private int footerColor;
    private ImageData playIconHD;
    private ImageData storeIconHD;
    /**
     * Both references are stored as given, so getVideoBanner and getVideoData return null until
     * set.
     */
    private VideoBanner videoBanner;
    private String videoBannerLocalPath;
    private VideoData videoData;

    /**
     * Passes id and type unchanged to NativeAdBanner. After this, only the inherited icon and
     * image objects exist.
     */
    public FSPromoBanner(String id, String type) {
        super(id, type);
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public ImageData getCloseIconHD() {
        return closeIconHD;
    }

    public int getCtaButtonColor() {
        return ctaButtonColor;
    }

    public int getCtaButtonTextColor() {
        return ctaButtonTextColor;
    }

    public int getCtaButtonTouchColor() {
        return ctaButtonTouchColor;
    }

    public int getFooterColor() {
        return footerColor;
    }

    public ImageData getPlayIconHD() {
        return playIconHD;
    }

    public ImageData getStoreIconHD() {
        return storeIconHD;
    }

    public VideoBanner getVideoBanner() {
        return videoBanner;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public boolean isCloseOnClick() {
        return closeOnClick;
    }

    public boolean isExtendedClickArea() {
        return extendedClickArea;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public void setCloseIconHD(ImageData closeIconHD) {
        this.closeIconHD = closeIconHD;
    }

    public void setCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
    }

    public void setCtaButtonColor(int ctaButtonColor) {
        this.ctaButtonColor = ctaButtonColor;
    }

    public void setCtaButtonTextColor(int ctaButtonTextColor) {
        this.ctaButtonTextColor = ctaButtonTextColor;
    }

    public void setCtaButtonTouchColor(int ctaButtonTouchColor) {
        this.ctaButtonTouchColor = ctaButtonTouchColor;
    }

    public void setExtendedClickArea(boolean extendedClickArea) {
        this.extendedClickArea = extendedClickArea;
    }

    public void setFooterColor(int footerColor) {
        this.footerColor = footerColor;
    }

    public void setPlayIconHD(ImageData playIconHD) {
        this.playIconHD = playIconHD;
    }

    public void setStoreIconHD(ImageData storeIconHD) {
        this.storeIconHD = storeIconHD;
    }

    public void setVideoBanner(VideoBanner videoBanner) {
        this.videoBanner = videoBanner;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }
}
