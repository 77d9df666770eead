package ru.pelraro.android.mytarget.core.utils;

import java.util.List;

import ru.pelraro.android.mytarget.nativeads.models.VideoData;

public class VideoUtils {

    /**
     * The file whose height is closest to the quality (e.g. 360), the first of equals; null for an
     * empty list.
     */
    public static VideoData chooseBestMediaFile(List<VideoData> mediaFiles, int quality) {
        VideoData best = null;
        for (VideoData file : mediaFiles) {
            if (best == null || Math.abs(file.getHeight() - quality) < Math.abs(best.getHeight() - quality)) {
                best = file;
            }
        }
        return best;
    }
}
