/*
 * load() serves a fullscreen promo answer with an image, an icon at the given path and three video
 * files of heights 240, 360 and 720. It runs the load command, wraps the first banner in
 * InterstitialPromoAd and calls load(), then waits until the listener has written "load" or
 * "error" into told. The test serves only the 360 file, so a successful load shows that this file
 * was the one fetched. An icon path the server lacks turns the same flow into an error.
 */
package ru.pelraro.android.mytarget.core.facades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.Ads;
import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import standin.LocalServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class InterstitialPromoAdTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by both load() calls in the test, so the test clears it between them.
     */
    private final List<String> told = new ArrayList<String>();

    private InterstitialPromoAd load(String icon) {
        AppRun.server().put("/mobile/501/", "{\"fullscreen\": {\"banners\": [{\"id\": \"1\", \"type\": \"promo\","
                + " \"image\": {\"url\": \"/img/image.png\"}, \"icon\": {\"url\": \"" + icon + "\"},"
                + " \"video\": {\"mediafiles\": [{\"url\": \"/v240.mp4\", \"height\": 240},"
                + " {\"url\": \"/v360.mp4\", \"height\": 360}, {\"url\": \"/v720.mp4\", \"height\": 720}]}}]}}");
        AsyncCommand<AdData> command = CommandsFactory.getLoadAdCommand(new AdParams(501, "fullscreen"), context);
        command.run();
        FullscreenSection section = (FullscreenSection) command.getResult().getSection(Sections.FULLSCREEN);
        // The ad gets both the banner and the whole AdData from the same command result.
        InterstitialPromoAd ad = new InterstitialPromoAd((FSPromoBanner) section.getBanners().get(0), command.getResult(), context);
        ad.setListener(new FSMyTargetAd.FSAdListener() {
            public void onLoad(FSMyTargetAd ad) {
                told.add("load");
            }

            public void onError(String error, FSMyTargetAd ad) {
                told.add("error");
            }

            public void onClick(FSMyTargetAd ad) {
            }

            public void onDismiss(FSMyTargetAd ad) {
            }

            public void onVideoCompleted(FSMyTargetAd ad) {
            }
        });
        // The ad's own load finishes asynchronously; the wait on the next line ends at the first
        // listener callback.
        ad.load();
        AppRun.waitFor(() -> !told.isEmpty());
        return ad;
    }

    @Test
    public void aPromoAdLoadsItsImagesAndTheVideoNearest360() throws Exception {
        LocalServer server = AppRun.server();
        server.clear();
        // The image and the icon get different widths, so each asserted width shows which file
        // ended up where.
        Ads.image("/img/image.png", 20, 10);
        Ads.image("/img/icon.png", 8, 8);
        byte[] video = {1, 2, 3};
        // Only the 360 file exists on the server; a load that fetched another height could not
        // yield these bytes.
        server.put("/v360.mp4", "video/mp4", video);

        FSPromoBanner banner = load("/img/icon.png").getBanner();
        assertEquals("[load]", told.toString());
        assertEquals(20, banner.getImage().getBitmap().getWidth());
        assertEquals(8, banner.getIcon().getBitmap().getWidth());
        // getVideoData().getData() is read as a file path, and the file must hold exactly the
        // served bytes.
        assertArrayEquals(video, Files.readAllBytes(Paths.get(banner.getVideoData().getData())));

        told.clear();
        // The icon path is not served, so the listener reports an error instead of a load.
        load("/img/missing.png");
        assertEquals("[error]", told.toString());
    }
}
