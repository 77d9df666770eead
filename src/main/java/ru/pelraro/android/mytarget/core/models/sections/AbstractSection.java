/*
 * Base for sections that hold a typed, ordered banner list; lookup by id scans it in order and
 * returns the first match.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.banners.Banner;

public abstract class AbstractSection<T extends Banner> implements Section {
    protected final List<T> banners = new ArrayList<T>();
    protected int bannersCount;
    private final String name;

    public AbstractSection(Sections type, String name, int id) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getBannersCount() {
        // This count is a field of its own, not banners.size().
        return bannersCount;
    }

    public List<T> getBanners() {
        return banners;
    }

    /**
     * The banner with this id, or null.
     */
    public T getBanner(String id) {
        for (T banner : banners) {
            // A null id argument matches nothing, so the lookup returns null.
            if (banner.getId().equals(id)) {
                return banner;
            }
        }
        return null;
    }
}
