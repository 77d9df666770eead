package ru.pelraro.android.mytarget.core.enums;

/**
 * The video sections of an in-stream ad, in play order.
 */
public final class VideoSectionNames {
    private static final String[] NAMES = {"preroll", "pauseroll", "midroll", "postroll"};

    private VideoSectionNames() {
    }

    public static String[] getNames() {
        return NAMES.clone();
    }
}
