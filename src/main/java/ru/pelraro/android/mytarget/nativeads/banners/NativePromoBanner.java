package ru.pelraro.android.mytarget.nativeads.banners;

/**
 * A native banner with both an icon and a large image.
 */
public interface NativePromoBanner extends NativeTeaserBanner, NativeImageBanner {
}
