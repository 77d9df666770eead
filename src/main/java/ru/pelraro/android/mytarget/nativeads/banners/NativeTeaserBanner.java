package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * A native banner shown with its icon beside its texts.
 */
public interface NativeTeaserBanner extends NativeCommonBanner {
    ImageData getIcon();
}
