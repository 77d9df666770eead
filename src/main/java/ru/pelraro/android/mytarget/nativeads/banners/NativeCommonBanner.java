package ru.pelraro.android.mytarget.nativeads.banners;

/**
 * The texts and rating every native banner has.
 */
public interface NativeCommonBanner {
    String getTitle();

    String getDescription();

    String getDisclaimer();

    String getDomain();

    String getCategory();

    String getSubcategory();

    float getRating();

    int getVotes();
}
