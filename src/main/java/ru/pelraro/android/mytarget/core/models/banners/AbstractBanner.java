/*
 * Holds the fields all banners share: an id and type fixed at construction, an optional tracking
 * link set afterwards, and a stats list. Sender filters that list by event name when AdData
 * reports a show or click.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.AbstractModel;
import ru.pelraro.android.mytarget.core.models.Stat;

public abstract class AbstractBanner extends AbstractModel implements Banner {
    private final String id;
    private final String type;
    private String trackingLink;
    /**
     * The list is created empty and final, so it is never null.
     */
    private final List<Stat> stats = new ArrayList<Stat>();

    public AbstractBanner(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        // Null is allowed; AdData.handleClick then sends its stats but opens nothing.
        this.trackingLink = trackingLink;
    }

    /**
     * The list itself, so stats are added to it directly.
     */
    @Override
    public List<Stat> getStats() {
        return stats;
    }
}
