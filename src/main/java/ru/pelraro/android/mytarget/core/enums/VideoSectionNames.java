package ru.pelraro.android.mytarget.core.enums;

/**
 * The video sections of an in-stream ad, in play order.
 */
public final class VideoSectionNames {

    public static String[] getNames() {
        return new String[]{"preroll", "pauseroll", "midroll", "postroll"};
    }
}
