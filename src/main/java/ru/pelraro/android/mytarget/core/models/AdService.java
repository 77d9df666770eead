/*
 * Describes one ad service: its request URL, fixed at construction, plus placement flags,
 * call-to-action text and separate stat lists for banners, sections and the service itself.
 * Services form a tree through subServices. A service can also record a service for empty
 * responses, both by id and by direct reference. All collections start empty rather than null, and
 * their getters hand out the live lists, so a caller that changes a returned list changes this
 * object.
 */
package ru.pelraro.android.mytarget.core.models;

import java.util.ArrayList;

public class AdService extends AbstractModel {

    /**
     * Stays -1 until setId is called, so -1 marks a service whose id was never set.
     */
    private int id = -1;
    private String url;
    private String sectionName;
    private String ctaText;
    private boolean isMidrollPoint;
    private boolean isDoAfterSection;
    private boolean firstPlaceInSection;
    /**
     * Child services in the order they were added; duplicates and cycles are not checked.
     */
    private ArrayList<AdService> subServices = new ArrayList<AdService>();
    /**
     * Stays -1 unless set; it is stored independently of onEmptyResponseService, and neither
     * setter updates the other.
     */
    private int doOnEmptyResponseFromId = -1;
    private AdService onEmptyResponseService;
    /**
     * Starts at 0; this class only stores the count and never increments it.
     */
    private int redirectsCount;

    /**
     * The three stat lists are independent; adding a stat to one never touches the others.
     */
    private ArrayList<Stat> bannerStats = new ArrayList<Stat>();
    private ArrayList<Stat> sectionStats = new ArrayList<Stat>();
    private ArrayList<Stat> serviceStats = new ArrayList<Stat>();

    public AdService(String url) {
        super();
        this.url = url;
    }

    public void addBannerStat(Stat bannerStat) {
        bannerStats.add(bannerStat);
    }

    public void addSectionStat(Stat sectionStat) {
        sectionStats.add(sectionStat);
    }

    public void addServiceStat(Stat serviceStat) {
        serviceStats.add(serviceStat);
    }

    public void addSubService(AdService subService) {
        subServices.add(subService);
    }

    /**
     * Returns the internal list itself, not a copy, as do the other list getters.
     */
    public ArrayList<Stat> getBannerStats() {
        return bannerStats;
    }

    public String getCtaText() {
        return ctaText;
    }

    public int getDoOnEmptyResponseFromId() {
        return doOnEmptyResponseFromId;

    }

    public int getId() {
        return id;
    }

    public AdService getOnEmptyResponseService() {
        return onEmptyResponseService;
    }

    public int getRedirectsCount() {
        return redirectsCount;
    }

    public String getSectionName() {
        return sectionName;
    }

    public ArrayList<Stat> getSectionStats() {
        return sectionStats;
    }

    public ArrayList<Stat> getServiceStats() {
        return serviceStats;
    }

    public ArrayList<AdService> getSubServices() {
        return subServices;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDoAfterSection() {
        return isDoAfterSection;
    }

    public boolean isFirstPlaceInSection() {
        return firstPlaceInSection;
    }

    public boolean isMidrollPoint() {
        return isMidrollPoint;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setDoOnEmptyResponseFromId(int doOnEmptyResponseFromId) {
        this.doOnEmptyResponseFromId = doOnEmptyResponseFromId;
    }

    public void setFirstPlaceInSection(boolean firstPlaceInSection) {
        this.firstPlaceInSection = firstPlaceInSection;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDoAfterSection(boolean isDoAfterSection) {
        this.isDoAfterSection = isDoAfterSection;
    }

    public void setIsMidrollPoint(boolean isMidrollPoint) {
        this.isMidrollPoint = isMidrollPoint;
    }

    public void setOnEmptyResponseService(
            AdService onEmptyResponseService) {
        this.onEmptyResponseService = onEmptyResponseService;
    }

    public void setRedirectsCount(int redirectsCount) {
        this.redirectsCount = redirectsCount;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
