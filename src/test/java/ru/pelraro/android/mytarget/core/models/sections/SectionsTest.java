/*
 * Exercises the section models directly, with no server. addBanner reports whether a banner was
 * taken. A section refuses a second banner with an id it already holds, and refuses banner classes
 * it does not accept. Video sections take only the "video" and "statistics" types and accept an
 * insert position beyond the end. The instream section takes no banners itself and counts those of
 * its four fixed video subsections.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Test
    public void eachSectionTakesItsOwnBannersOnceById() {
        StandardSection standard = new StandardSection("standard", 0);
        assertTrue(standard.addBanner(new StandardBanner("1", "banner")));
        // A new object with an id already present is refused, even though it is a distinct
        // instance.
        assertFalse(standard.addBanner(new StandardBanner("1", "banner")));
        // A native banner is the wrong class for a standard section.
        assertFalse(standard.addBanner(new NativeAdBanner("2", "banner")));
        assertEquals(1, standard.getBannersCount());

        FullscreenSection fullscreen = new FullscreenSection("fullscreen", 0);
        assertTrue(fullscreen.addBanner(new FSImageBanner("1", "banner")));
        assertTrue(fullscreen.addBanner(new FSPromoBanner("2", "promo")));
        // Ids are unique across both accepted classes: the promo with id "1" clashes with the
        // image banner added first.
        assertFalse(fullscreen.addBanner(new FSPromoBanner("1", "promo")));
        assertFalse(fullscreen.addBanner(new NativeAdBanner("3", "banner")));
        assertEquals(2, fullscreen.getBannersCount());

        NativeAdSection appwall = new NativeAdSection("appwall", 0);
        assertTrue(appwall.addBanner(new NativeAdBanner("1", "banner")));
        assertFalse(appwall.addBanner(new NativeAdBanner("1", "banner")));
        assertFalse(appwall.addBanner(new StandardBanner("2", "banner")));
        assertEquals(1, appwall.getBannersCount());
    }

    @Test
    public void videoSectionsTakeVideoAndStatisticsBannersAtAClampedIndexAndInstreamTakesNone() {
        VideoAdSection video = new VideoAdSection("preroll");
        assertTrue(video.addBanner(new VideoBanner("1", "video")));
        // Inserting at index 0 puts this statistics banner ahead of the one added before.
        assertTrue(video.addBanner(0, new VideoBanner("2", "statistics")));
        // Index 7 is past the end of a two-banner list; the banner lands last, at index 2 (checked
        // below).
        assertTrue(video.addBanner(7, new VideoBanner("3", "video")));
        // Type "banner" is not a type a video section takes.
        assertFalse(video.addBanner(new VideoBanner("4", "banner")));
        // The duplicate check also applies to inserts at an index.
        assertFalse(video.addBanner(0, new VideoBanner("1", "video")));
        assertEquals("2", video.getBanners().get(0).getId());
        assertEquals("3", video.getBanners().get(2).getId());

        InstreamAdSection instream = new InstreamAdSection("instreamads", 0);
        // Instream banners belong in its subsections; adding directly to the parent is refused.
        assertFalse(instream.addBanner(new VideoBanner("1", "video")));
        // The subsections come in this fixed order.
        assertEquals(Arrays.asList("preroll", "pauseroll", "midroll", "postroll"),
                Arrays.asList(instream.getVideoAdSections().stream().map(Section::getName).toArray()));
        instream.getVideoAdSectionByName("midroll").addBanner(new VideoBanner("1", "video"));
        // The parent's count sums its subsections, so one midroll banner gives 1.
        assertEquals(1, instream.getBannersCount());
    }
}
