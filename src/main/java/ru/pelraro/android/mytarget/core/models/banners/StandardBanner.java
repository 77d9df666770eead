package ru.pelraro.android.mytarget.core.models.banners;

/**
 * A banner of a standard (in-app banner view) section.
 */
public class StandardBanner extends AbstractBanner {
    public StandardBanner(String id, String type) {
        super(id, type);
    }
}
