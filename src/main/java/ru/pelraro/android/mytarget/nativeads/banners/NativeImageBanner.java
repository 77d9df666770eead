/*
 * Banner contract exposing only its large image's data model.
 */
package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public interface NativeImageBanner {
    ImageData getImage();
}
