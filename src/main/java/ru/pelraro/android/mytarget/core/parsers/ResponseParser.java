/*
 * Walks a parsed ad answer section by section, turning each section's banner objects into banner
 * models that are added to the matching AdData section, and its service list into AdService links
 * on the given service. parseResponse drives parseSection, which recurses one level into instream
 * video sections and hands each banner to parseBanner; that picks a banner class from the
 * section's class and, for fullscreen sections, from the type field. Every URL goes through link,
 * so relative links resolve only when data.getUrl() holds a valid URL. A JSONException stops the
 * rest of the answer, keeping what was already added, and is logged instead.
 */
package ru.pelraro.android.mytarget.core.parsers;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.AdService;
import ru.pelraro.android.mytarget.core.models.Stat;
import ru.pelraro.android.mytarget.core.models.banners.AbstractBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamAdSection;
import ru.pelraro.android.mytarget.core.models.sections.NativeAdSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.StandardSection;
import ru.pelraro.android.mytarget.core.models.sections.VideoAdSection;
import ru.pelraro.android.mytarget.nativeads.models.AbstractMediaData;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;
import ru.pelraro.android.mytarget.nativeads.models.VideoData;

/**
 * Fills AdData from an ad server answer: a JSON object with a key per section (see Sections), each
 * with "banners": {"id", "type", "trackingLink", "statistics": [{"type": event, "url"}]} and the
 * section's own fields: appwall "title", "description", "icon"; fullscreen "portrait" and
 * "landscape" (lists of images), "closeIcon", "ageRestrictions", or for type "promo" the appwall
 * fields, "image" and "video"; video "preview" and "mediafiles". "instreamads" holds a video section
 * per VideoSectionNames name, which may list "services" to ask next: {"id", "url",
 * "doOnEmptyResponseFromId", "statistics"}. Media are {"url", "width", "height"}; links may be
 * relative to the answer's URL. An answer that is no JSON is logged.
 */
public class ResponseParser {

    public static void parseResponse(String response, AdData data, AdParams params, AdService service,
                                     Context context) {
        try {
            JSONObject json = new JSONObject(response);
            // Sections are tried in enum order, and a key missing from the answer is skipped, so a
            // partial answer fills only its own sections.
            for (Sections type : Sections.values()) {
                JSONObject section = json.optJSONObject(type.getName());
                if (section != null) {
                    parseSection(section, data.getSection(type), data, service, context);
                }
            }
        } catch (JSONException e) {
            // The raw answer travels with the slot id and the exception, so the log shows exactly
            // what failed to parse.
            CommandsFactory.getSendLogCommand("Bad ad response", "ResponseParser", params.getSlotId(), "parse", e,
                    response, context).executeSecondary();
        }
    }

    private static void parseSection(JSONObject json, Section section, AdData data, AdService service,
                                     Context context) throws JSONException {
        // An instream section has no banners of its own: its JSON holds one object per video
        // section name, each parsed as an ordinary video section, and no services are read at this
        // level.
        if (section instanceof InstreamAdSection) {
            for (VideoAdSection videoSection : ((InstreamAdSection) section).getVideoAdSections()) {
                JSONObject videoJson = json.optJSONObject(videoSection.getName());
                if (videoJson != null) {
                    parseSection(videoJson, videoSection, data, service, context);
                }
            }
            return;
        }
        JSONArray banners = json.optJSONArray("banners");
        // A missing "banners" array leaves the section unchanged; an element that is not an object
        // throws and ends the whole answer.
        for (int i = 0; banners != null && i < banners.length(); i++) {
            section.addBanner(parseBanner(banners.getJSONObject(i), section, data, context));
        }
        // A section without "services" adds nothing; services found in several sections all attach
        // to the same parent service.
        parseServices(json.optJSONArray("services"), service, data);
    }

    private static AbstractBanner parseBanner(JSONObject json, Section section, AdData data, Context context)
            throws JSONException {
        // The id is required, so a banner without it throws and ends the parse; the type defaults
        // to "banner".
        String id = json.getString("id");
        String type = json.optString("type", "banner");
        AbstractBanner banner;
        // The section class decides first; the type is read only when none of these three classes
        // match, giving a promo banner for "promo" and otherwise treating the section as a
        // FullscreenSection.
        if (section instanceof VideoAdSection) {
            banner = parseVideo(json, new VideoBanner(id, type), data);
        } else if (section instanceof StandardSection) {
            banner = new StandardBanner(id, type);
        } else if (section instanceof NativeAdSection) {
            banner = parseNative(json, new NativeAdBanner(id, type), data);
        } else if ("promo".equals(type)) {
            FSPromoBanner promo = parseNative(json, new FSPromoBanner(id, type), data);
            JSONObject video = json.optJSONObject("video");
            // A promo's video reuses the banner's id with type "video"; without a "video" object
            // the promo carries no video banner.
            promo.setVideoBanner(video != null ? parseVideo(video, new VideoBanner(id, "video"), data) : null);
            banner = promo;
        } else {
            FSImageBanner image = ((FullscreenSection) section).createBanner(id, type);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Portrait images are compared with the screen's short side and landscape ones with
            // its long side, however the device is held now: on a 1080x1920 screen portrait
            // candidates are measured against 1080 and landscape ones against 1920.
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            image.setOptimalPortraitImage(optimalImage(json.optJSONArray("portrait"), shortSide, data));
            image.setOptimalLandscapeImage(optimalImage(json.optJSONArray("landscape"), longSide, data));
            image.setCloseIcon(media(json.optJSONObject("closeIcon"), new ImageData(), data));
            image.setAgeRestrictions(json.optString("ageRestrictions", null));
            banner = image;
        }
        // The tracking link and statistics apply to every banner kind, so they are set once after
        // the branch.
        banner.setTrackingLink(link(json.optString("trackingLink", null), data));
        banner.getStats().addAll(parseStats(json.optJSONArray("statistics"), data));
        return banner;
    }

    private static <T extends NativeAdBanner> T parseNative(JSONObject json, T banner, AdData data) {
        // A missing title or description becomes an empty string, not null, since optString
        // without a fallback returns "".
        banner.setTitle(json.optString("title"));
        banner.setDescription(json.optString("description"));
        // The icon and image objects are filled in place and the return value is ignored, so a
        // missing key leaves the banner's own object with no URL.
        media(json.optJSONObject("icon"), banner.getIcon(), data);
        media(json.optJSONObject("image"), banner.getImage(), data);
        return banner;
    }

    private static VideoBanner parseVideo(JSONObject json, VideoBanner banner, AdData data) throws JSONException {
        banner.setPreview(media(json.optJSONObject("preview"), new ImageData(), data));
        JSONArray files = json.optJSONArray("mediafiles");
        for (int i = 0; files != null && i < files.length(); i++) {
            // Each media file gets a new VideoData, and the files keep the answer's order.
            banner.getMediaFiles().add(media(files.getJSONObject(i), new VideoData(null), data));
        }
        return banner;
    }

    /**
     * The image whose width is closest to the screen's side, or null.
     */
    private static ImageData optimalImage(JSONArray images, int side, AdData data) throws JSONException {
        ImageData best = null;
        for (int i = 0; images != null && i < images.length(); i++) {
            ImageData image = media(images.getJSONObject(i), new ImageData(), data);
            // Strict less-than keeps the first of equally close images: for side 1080, widths 1000
            // and 1160 are both 80 away, so 1000 stays. A missing width counts as 0.
            if (best == null || Math.abs(image.getWidth() - side) < Math.abs(best.getWidth() - side)) {
                best = image;
            }
        }
        return best;
    }

    /**
     * Fills the media from its JSON; null when there is no JSON.
     */
    private static <T extends AbstractMediaData<?>> T media(JSONObject json, T media, AdData data) {
        if (json == null) {
            return null;
        }
        media.setUrl(link(json.optString("url", null), data));
        // Sizes absent from the JSON become 0, as optInt does without a fallback.
        media.setWidth(json.optInt("width"));
        media.setHeight(json.optInt("height"));
        return media;
    }

    private static List<Stat> parseStats(JSONArray json, AdData data) throws JSONException {
        List<Stat> stats = new ArrayList<Stat>();
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject stat = json.getJSONObject(i);
            // Both type and url are required for each statistic; one lacking either throws.
            stats.add(new Stat(stat.getString("type"), link(stat.getString("url"), data)));
        }
        return stats;
    }

    /**
     * A service with doOnEmptyResponseFromId is asked only when the service of that id answers
     * empty; the others are the parent's sub-services.
     */
    private static void parseServices(JSONArray json, AdService parent, AdData data) throws JSONException {
        List<AdService> services = new ArrayList<AdService>();
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            AdService service = new AdService(link(item.getString("url"), data));
            // -1 marks a missing id or a missing dependency, and the matching loop below depends
            // on that sentinel.
            service.setId(item.optInt("id", -1));
            service.setDoOnEmptyResponseFromId(item.optInt("doOnEmptyResponseFromId", -1));
            service.getServiceStats().addAll(parseStats(item.optJSONArray("statistics"), data));
            services.add(service);
        }
        // Linking waits until every service is built, so a service may depend on one listed after
        // it.
        for (AdService service : services) {
            AdService first = null;
            for (AdService other : services) {
                // If several services share the wanted id, the last one wins; a service naming an
                // id nobody has becomes a sub-service. Example: {id 1} and {id 2,
                // doOnEmptyResponseFromId 1} give one sub-service 1 whose empty-answer service is
                // 2.
                if (service.getDoOnEmptyResponseFromId() != -1 && other.getId() == service.getDoOnEmptyResponseFromId()) {
                    first = other;
                }
            }
            if (first != null) {
                first.setOnEmptyResponseService(service);
            } else {
                parent.addSubService(service);
            }
        }
    }

    private static String link(String url, AdData data) {
        try {
            // Absolute links pass through unchanged, and relative ones are resolved against the
            // answer's URL: "img/a.png" under an answer at path /ads/x becomes /ads/img/a.png on
            // the same host.
            return url == null ? null : new URL(new URL(data.getUrl()), url).toString();
        } catch (MalformedURLException e) {
            // If either the answer URL or the link is malformed, the raw string is kept.
            return url;
        }
    }
}
