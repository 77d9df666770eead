package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;
import ru.pelraro.android.mytarget.nativeads.models.VideoData;

/**
 * A video banner: a preview image and the same video in several sizes.
 */
public class VideoBanner extends AbstractBanner {
    private ImageData preview;
    private final List<VideoData> mediaFiles = new ArrayList<VideoData>();

    public VideoBanner(String id, String type) {
        super(id, type);
    }

    public ImageData getPreview() {
        return preview;
    }

    public void setPreview(ImageData preview) {
        this.preview = preview;
    }

    /**
     * The list itself, so files are added to it directly.
     */
    public List<VideoData> getMediaFiles() {
        return mediaFiles;
    }
}
