/*
 * Models one video ad section, created with campaign id 0, that holds video banners, two lists of
 * AdService entries and its own VideoParams. Banners are admitted by their type string, "video" or
 * "statistics", and by unique id; the indexed add inserts at a clamped position. addAdService
 * sorts services into the do-after list or the midpoint list.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.AdService;
import ru.pelraro.android.mytarget.core.models.VideoParams;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

public class VideoAdSection extends AbstractSection<VideoBanner> {

    private ArrayList<AdService> doAfterServices;
    private ArrayList<AdService> midpointServices;
    private final VideoParams videoParams;

    public VideoAdSection(String name) {
        super(Sections.VIDEO, name, 0);

        doAfterServices = new ArrayList<AdService>();
        midpointServices = new ArrayList<AdService>();
        videoParams = new VideoParams();
    }

    /**
     * The do-after test runs first, so a service flagged both ways lands in doAfterServices; only
     * if contains already finds it there is it tried for midpointServices. A service with neither
     * flag returns false.
     */
    public boolean addAdService(AdService adService) {
        if (adService.isDoAfterSection() && !doAfterServices.contains(adService)) {
            doAfterServices.add(adService);
            return true;
        } else if (adService.isMidrollPoint() && !midpointServices.contains(adService)) {
            midpointServices.add(adService);
            return true;
        }
        return false;
    }

    @Override
    public boolean addBanner(Banner banner) {
        // Admission goes by the banner's type string, not its Java class; any other type returns
        // false before the id is looked up.
        if (!("video".equals(banner.getType()) || "statistics".equals(banner.getType()))) {
            return false;
        }
        if (getBanner(banner.getId()) == null) {
            VideoBanner videoBanner = (VideoBanner) banner;
            banners.add(videoBanner);
            bannersCount++;
            return true;
        }
        return false;
    }

    @Override
    public boolean addBanner(int bannerIndex, Banner banner) {
        if (!("video".equals(banner.getType()) || "statistics".equals(banner.getType()))) {
            return false;
        }
        if (getBanner(banner.getId()) == null) {
            // An index past the end is clamped to the list size, which appends; e.g. index 7 with
            // 3 banners inserts at position 3.
            int index = bannerIndex > banners.size() ? banners.size() : bannerIndex;
            VideoBanner videoBanner = (VideoBanner) banner;
            banners.add(index, videoBanner);
            bannersCount++;
            return true;
        }
        return false;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }
}
