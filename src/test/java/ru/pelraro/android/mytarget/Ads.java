package ru.pelraro.android.mytarget;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import testsupport.AppRun;

/** What the ad tests serve: images and ad answers. */
public final class Ads {

    private Ads() {
    }

    /** Serves a PNG of the size at the path. */
    public static void image(String path, int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AppRun.server().put(path, "image/png", png.toByteArray());
    }

    /** Serves an app wall with one banner, its icon and its stats under /stat/. */
    public static void appwall(int slot, String title) {
        image("/img/icon.png", 16, 16);
        AppRun.server().put("/mobile/" + slot + "/", "{\"appwall\": {\"banners\": [{\"id\": \"1\", \"title\": \"" + title
                + "\", \"description\": \"Play now\", \"icon\": {\"url\": \"/img/icon.png\"},"
                + " \"trackingLink\": \"https://apps.example/" + slot + "\", \"statistics\": ["
                + "{\"type\": \"show\", \"url\": \"/stat/show" + slot + "\"}, {\"type\": \"click\", \"url\": \"/stat/click" + slot + "\"}]}]}}");
    }
}
