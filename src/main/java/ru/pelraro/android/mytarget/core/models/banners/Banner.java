package ru.pelraro.android.mytarget.core.models.banners;

import java.util.List;

import ru.pelraro.android.mytarget.core.models.Stat;

public interface Banner {
    String getId();

    String getType();

    /**
     * The link opened on a click, or null.
     */
    String getTrackingLink();

    List<Stat> getStats();
}
