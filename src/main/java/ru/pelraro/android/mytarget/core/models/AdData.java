package ru.pelraro.android.mytarget.core.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ru.pelraro.android.mytarget.core.async.Sender;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.factories.SectionsFactory;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.sections.Section;

/**
 * One parsed ad response: its sections by type, and the stats sent when its banners are shown or
 * clicked.
 */
public class AdData extends AbstractModel {
    private final Map<Sections, Section> sections = new EnumMap<Sections, Section>(Sections.class);
    private String url;

    /**
     * The cache period is the load command's business (AdParams); the data does not keep it.
     */
    public AdData(long cachePeriod) {
    }

    /**
     * The URL the response came from; the response's own links are relative to it.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The section of this type, made empty on first use, so it is never null.
     */
    public Section getSection(Sections type) {
        Section section = sections.get(type);
        if (section == null) {
            section = SectionsFactory.getSection(type);
            sections.put(type, section);
        }
        return section;
    }

    public void adShowsHandler(Banner banner, Context context) {
        statHandler(banner, "show", context);
    }

    /**
     * Sends the click stats and opens the banner's link.
     */
    public void handleClick(Banner banner, Context context) {
        statHandler(banner, "click", context);
        if (banner.getTrackingLink() != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getTrackingLink()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void statHandler(Banner banner, String event, Context context) {
        Sender.addStat(banner.getStats(), event, context);
    }

    /**
     * Sends each stat whose time (in seconds) has been reached and removes it from the set, so it
     * is sent once.
     */
    public void progressStatHandler(Set<ProgressStat> stats, float bannerTime, Context context) {
        Iterator<ProgressStat> i = stats.iterator();
        while (i.hasNext()) {
            ProgressStat stat = i.next();
            if (stat.getValue() <= bannerTime) {
                Sender.addStat(stat, context);
                i.remove();
            }
        }
    }
}
