package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.models.banners.Banner;

public interface Section {
    String getName();

    int getBannersCount();

    /**
     * True when the section takes the banner; each section type has its own rules.
     */
    boolean addBanner(Banner banner);

    boolean addBanner(int bannerIndex, Banner banner);
}
