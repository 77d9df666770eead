/*
 * Groups instream video ads into child VideoAdSection objects, one for each name from
 * VideoSectionNames, each built by SectionsFactory in the constructor. Banners are never stored
 * here directly: both addBanner overloads return false, and callers reach a child by name to add
 * content. The banner count is the sum over the children.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.enums.VideoSectionNames;
import ru.pelraro.android.mytarget.core.factories.SectionsFactory;
import ru.pelraro.android.mytarget.core.models.banners.AbstractBanner;
import ru.pelraro.android.mytarget.core.models.banners.Banner;

public class InstreamAdSection extends AbstractSection<AbstractBanner> {

    private List<VideoAdSection> videoAdSections;

    public InstreamAdSection(String name, int campaignId) {
        super(Sections.INSTREAM, name, campaignId);

        videoAdSections = new ArrayList<>();

        for (String sectionName: VideoSectionNames.getNames()) {
            videoAdSections.add(SectionsFactory.getVideoSection(sectionName));
        }
    }

    @Override
    public boolean addBanner(final Banner banner) {
        return false;
    }

    @Override
    public boolean addBanner(final int bannerIndex, final Banner banner) {
        return false;
    }

    /**
     * Recomputed on each call instead of reading bannersCount, so it reflects banners added to any
     * child later; e.g. children holding 2, 0 and 3 banners give 5.
     */
    @Override
    public int getBannersCount() {
        int count = 0;
        for (VideoAdSection videoAdSection: videoAdSections) {
            count += videoAdSection.getBannersCount();
        }
        return count;
    }

    /**
     * Linear search that returns the first child whose name equals the argument, or null when none
     * matches.
     */
    public VideoAdSection getVideoAdSectionByName(String name) {
        for (VideoAdSection videoAdSection: videoAdSections) {
            if (name.equals(videoAdSection.getName())) {
                return videoAdSection;
            }
        }
        return null;
    }

    public List<VideoAdSection> getVideoAdSections() {
        return videoAdSections;
    }
}
