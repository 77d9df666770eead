/*
 * Models a standard banner section that accepts StandardBanner instances with unique ids and
 * carries rotation settings: refresh time, whether more ads follow, loop rotation and slide
 * animation type. The constructor fills these from the DEFAULT_ constants, so a section read
 * before any setter reports refresh time 60, additional ads and looping on, and animation type 1,
 * the vertical slide. The SectionViewSettings object is created once and returned by reference for
 * callers to configure.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.SectionViewSettings;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;

public class StandardSection extends AbstractSection<StandardBanner> {

    /**
     * Codes for animationType; DEFAULT_ANIMATION_TYPE is 1, which matches
     * ANIMATION_TYPE_SLIDE_VERTICAL.
     */
    public static final int ANIMATION_TYPE_SLIDE_NONE = 0;
    public static final int ANIMATION_TYPE_SLIDE_VERTICAL = 1;
    public static final int ANIMATION_TYPE_SLIDE_HORIZONTAL = 2;
    public static final boolean DEFAULT_HAS_ADDITIONAL_ADS = true;
    public static final boolean DEFAULT_LOOP_ROTATION_ENABLED = true;
    public static final int DEFAULT_ANIMATION_TYPE = 1;
    public static final int DEFAULT_REFRESH_TIME = 60;

    private final SectionViewSettings sectionViewSettings;
    private int refreshTime;
    private boolean hasAdditionalAds;
    private boolean loopRotationEnabled;
    private int animationType;

    public StandardSection(String name, int sectionId) {
        super(Sections.STANDARD, name, sectionId);

        sectionViewSettings = new SectionViewSettings();

        refreshTime = DEFAULT_REFRESH_TIME;
        hasAdditionalAds = DEFAULT_HAS_ADDITIONAL_ADS;
        loopRotationEnabled = DEFAULT_LOOP_ROTATION_ENABLED;
        animationType = DEFAULT_ANIMATION_TYPE;
    }

    @Override
    public boolean addBanner(Banner banner) {
        // One condition covers both checks: a wrong type or an existing id returns false, and only
        // a new StandardBanner is appended and counted.
        if (banner instanceof StandardBanner && getBanner(banner.getId()) == null) {
            StandardBanner standardBanner = (StandardBanner) banner;
            banners.add(standardBanner);
            bannersCount++;
            return true;
        }
        return false;
    }

    /**
     * The index is ignored; the banner always goes to the end of banners under the same rules as
     * addBanner(Banner).
     */
    @Override
    public boolean addBanner(int bannerIndex, Banner banner) {
        return addBanner(banner);
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public SectionViewSettings getSectionViewSettings() {
        return sectionViewSettings;
    }

    public boolean isHasAdditionalAds() {
        return hasAdditionalAds;
    }

    public boolean isLoopRotationEnabled() {
        return loopRotationEnabled;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setHasAdditionalAds(boolean hasAdditionalAds) {
        this.hasAdditionalAds = hasAdditionalAds;
    }

    public void setLoopRotationEnabled(boolean loopRotationEnabled) {
        this.loopRotationEnabled = loopRotationEnabled;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }
}
