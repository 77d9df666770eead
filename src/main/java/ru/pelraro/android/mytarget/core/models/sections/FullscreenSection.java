/*
 * Models a fullscreen ad section that accepts only FSImageBanner and FSPromoBanner instances with
 * unique ids, and carries display settings: close on click, close delay, extended click area, HD
 * close, play and store icons, and video parameters. Both addBanner overloads share one path,
 * since the indexed form ignores its index and appends. Each setting is a plain field read and
 * written through its accessor pair. The VideoParams object is made once in the constructor and
 * handed out by reference for callers to fill in.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.VideoParams;
import ru.pelraro.android.mytarget.core.models.banners.AbstractBanner;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class FullscreenSection extends AbstractSection<AbstractBanner> {

    /**
     * Public default values for callers; the fields below start at Java defaults (false, 0.0,
     * null) until their setters run.
     */
    public static final boolean DEFAULT_CLOSE_ON_CLICK = true;
    public static final boolean DEFAULT_ALLOW_CLOSE = true;
    public static final boolean DEFAULT_EXTENDED_CLICK_AREA = false;

    private boolean closeOnClick;
    private final VideoParams videoParams;
    private float allowCloseDelay;
    private boolean extendedClickArea;
    private ImageData closeIconHD;
    private ImageData playIconHD;
    private ImageData storeIconHD;

    public FullscreenSection(String name, int campaignId) {
        super(Sections.FULLSCREEN, name, campaignId);
        videoParams = new VideoParams();
    }

    @Override
    public boolean addBanner(Banner banner) {
        // The two branches apply the same rule to the two accepted subtypes; any other Banner
        // subtype falls through and returns false.
        if (banner instanceof FSImageBanner) {
            // The duplicate check looks the id up with getBanner, so a repeated id returns false
            // and leaves banners and bannersCount unchanged.
            if (getBanner(banner.getId()) == null) {
                FSImageBanner fsBanner = (FSImageBanner) banner;
                banners.add(fsBanner);
                // bannersCount stays in step with banners because it rises by one only on a
                // successful add.
                bannersCount++;
                return true;
            }
            return false;
        } else if (banner instanceof FSPromoBanner) {
            if (getBanner(banner.getId()) == null) {
                FSPromoBanner fsBanner = (FSPromoBanner) banner;
                banners.add(fsBanner);
                bannersCount++;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The index is ignored; the banner is appended through addBanner(Banner) under the same type
     * and duplicate rules.
     */
    @Override
    public boolean addBanner(int index, Banner banner) {
        return addBanner(banner);
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public ImageData getCloseIconHD() {
        return closeIconHD;
    }

    public ImageData getPlayIconHD() {
        return playIconHD;
    }

    public ImageData getStoreIconHD() {
        return storeIconHD;
    }

    public VideoParams getVideoParams() {
        return videoParams;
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

    public void setExtendedClickArea(boolean extendedClickArea) {
        this.extendedClickArea = extendedClickArea;
    }

    public void setPlayIconHD(ImageData playIconHD) {
        this.playIconHD = playIconHD;
    }

    public void setStoreIconHD(ImageData storeIconHD) {
        this.storeIconHD = storeIconHD;
    }

    /**
     * Always returns a new FSImageBanner built from bId with a fixed second argument; it is not
     * added to this section, so callers pass it to addBanner themselves.
     */
    public FSImageBanner createBanner(String bId, String status) {
        return new FSImageBanner(bId, "banner");
    }
}
