/*
 * Holds the display settings for an ad section. These are colors and bold flags for the
 * background, title, age-restriction badge, description, domain, votes, disclaimer and
 * call-to-action button, plus a view type string. The constructor applies the defaults once, and
 * the setters then override single values. Nothing validates or links the settings, so each one
 * changes on its own.
 */
package ru.pelraro.android.mytarget.core.models;

public class SectionViewSettings {

    /**
     * Colors are packed ints in Android's ARGB form; every default here has alpha byte 0xFF, so
     * each is fully opaque.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_BACKGROUND_TOUCH_COLOR = 0xFFC5EAF8;

    public static final int DEFAULT_TITLE_COLOR = 0xFF0054A6;
    public static final boolean DEFAULT_TITLE_BOLDNESS = true;

    public static final int DEFAULT_AGE_RESTRICTIONS_BACKGROUND_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_AGE_RESTRICTIONS_TEXT_COLOR = 0xFF666666;
    public static final int DEFAULT_AGE_RESTRICTIONS_BORDER_COLOR = 0xFFB3B3B3;

    public static final int DEFAULT_DESCRIPTION_COLOR = 0xFF000000;
    public static final boolean DEFAULT_DESCRIPTION_BOLD = false;

    public static final int DEFAULT_DOMAIN_COLOR = 0xFF666666;
    public static final boolean DEFAULT_DOMAIN_BOLD = false;

    public static final int DEFAULT_VOTES_COLOR = 0xFF888888;
    public static final boolean DEFAULT_VOTES_BOLD = false;

    public static final int DEFAULT_DISCLAIMER_COLOR = 0xFF888888;
    public static final boolean DEFAULT_DISCLAIMER_BOLD = false;


    public static final boolean DEFAULT_CTA_BUTTON_TEXT_BOLD = false;
    public static final int DEFAULT_CTA_BUTTON_COLOR = 0xFF00AEF0;
    public static final int DEFAULT_CTA_BUTTON_TOUCH_COLOR = 0xFF0076A9;
    public static final int DEFAULT_CTA_BUTTON_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * The only String setting; unlike the colors it can become null through setViewType.
     */
    public static final String DEFAULT_VIEW_TYPE = "html";

    private int backgroundColor;
    private int backgroundTouchColor;

    private int titleColor;
    private boolean titleBold;

    private int ageRestrictionsBackgroundColor;
    private int ageRestrictionsTextColor;
    private int ageRestrictionsBorderColor;

    private int descriptionColor;
    private boolean descriptionBold;

    private int domainColor;
    private boolean domainBold;

    private int votesColor;
    private boolean votesBold;

    private int disclaimerColor;
    private boolean disclaimerBold;

    private boolean ctaButtonTextBold;
    private int ctaButtonColor;
    private int ctaButtonTouchColor;
    private int ctaButtonTextColor;
    private String viewType;

    /**
     * Defaults are applied only here; initDefaults is private, so there is no way to reset an
     * instance later.
     */
    public SectionViewSettings() {
        initDefaults();
    }

    /**
     * Assigns the color defaults, the view type and titleBold. The other bold flags, including
     * ctaButtonTextBold, are not assigned and keep Java's false default, which matches their
     * DEFAULT_ constants. If one of those constants is changed to true, a matching assignment must
     * be added here or the change has no effect.
     */
    private void initDefaults() {
        viewType = DEFAULT_VIEW_TYPE;

        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        backgroundTouchColor = DEFAULT_BACKGROUND_TOUCH_COLOR;

        titleColor = DEFAULT_TITLE_COLOR;

        ageRestrictionsBackgroundColor = DEFAULT_AGE_RESTRICTIONS_BACKGROUND_COLOR;
        ageRestrictionsTextColor = DEFAULT_AGE_RESTRICTIONS_TEXT_COLOR;
        ageRestrictionsBorderColor = DEFAULT_AGE_RESTRICTIONS_BORDER_COLOR;

        descriptionColor = DEFAULT_DESCRIPTION_COLOR;

        domainColor = DEFAULT_DOMAIN_COLOR;

        votesColor = DEFAULT_VOTES_COLOR;

        disclaimerColor = DEFAULT_DISCLAIMER_COLOR;

        ctaButtonColor = DEFAULT_CTA_BUTTON_COLOR;
        ctaButtonTouchColor = DEFAULT_CTA_BUTTON_TOUCH_COLOR;
        ctaButtonTextColor = DEFAULT_CTA_BUTTON_TEXT_COLOR;

        // titleBold is the one flag whose default is true, so it is the only bold flag that needs
        // an explicit assignment.
        titleBold = DEFAULT_TITLE_BOLDNESS;
    }

    public int getAgeRestrictionsBackgroundColor() {
        return ageRestrictionsBackgroundColor;
    }

    public int getAgeRestrictionsBorderColor() {
        return ageRestrictionsBorderColor;
    }

    public int getAgeRestrictionsTextColor() {
        return ageRestrictionsTextColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundTouchColor() {
        return backgroundTouchColor;
    }

    public int getCtaButtonColor() {
        return ctaButtonColor;
    }

    public int getCtaButtonTextColor() {
        return ctaButtonTextColor;
    }

    public int getCtaButtonTouchColor() {
        return ctaButtonTouchColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public int getDisclaimerColor() {
        return disclaimerColor;
    }

    public int getDomainColor() {
        return domainColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Returns "html" unless setViewType changed it, and null if it was set to null.
     */
    public String getViewType() {
        return viewType;
    }

    public int getVotesColor() {
        return votesColor;
    }

    /**
     * False unless setCtaButtonTextBold(true) is called, because initDefaults leaves this flag
     * unassigned.
     */
    public boolean isCtaButtonTextBold() {
        return ctaButtonTextBold;
    }

    public boolean isDescriptionBold() {
        return descriptionBold;
    }

    public boolean isDisclaimerBold() {
        return disclaimerBold;
    }

    public boolean isDomainBold() {
        return domainBold;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public boolean isVotesBold() {
        return votesBold;
    }

    /**
     * Color setters store any int unchecked; a value whose top byte is 0, such as 0x0054A6, has
     * alpha 0 and is fully transparent when used as an Android color.
     */
    public void setAgeRestrictionsBackgroundColor(
            int ageRestrictionsBackgroundColor) {
        this.ageRestrictionsBackgroundColor = ageRestrictionsBackgroundColor;
    }

    public void setAgeRestrictionsBorderColor(int ageRestrictionsBorderColor) {
        this.ageRestrictionsBorderColor = ageRestrictionsBorderColor;
    }

    public void setAgeRestrictionsTextColor(int ageRestrictionsTextColor) {
        this.ageRestrictionsTextColor = ageRestrictionsTextColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundTouchColor(int backgroundTouchColor) {
        this.backgroundTouchColor = backgroundTouchColor;
    }

    public void setCtaButtonColor(int ctaButtonColor) {
        this.ctaButtonColor = ctaButtonColor;
    }

    public void setCtaButtonTextBold(boolean ctaButtonTextBold) {
        this.ctaButtonTextBold = ctaButtonTextBold;
    }

    public void setCtaButtonTextColor(int ctaButtonTextColor) {
        this.ctaButtonTextColor = ctaButtonTextColor;
    }

    public void setCtaButtonTouchColor(int ctaButtonTouchColor) {
        this.ctaButtonTouchColor = ctaButtonTouchColor;
    }

    public void setDescriptionBold(boolean descriptionBold) {
        this.descriptionBold = descriptionBold;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setDisclaimerBold(boolean disclaimerBold) {
        this.disclaimerBold = disclaimerBold;
    }

    public void setDisclaimerColor(int disclaimerColor) {
        this.disclaimerColor = disclaimerColor;
    }

    public void setDomainBold(boolean domainBold) {
        this.domainBold = domainBold;
    }

    public void setDomainColor(int domainColor) {
        this.domainColor = domainColor;
    }

    /**
     * Passing false here overrides the only bold default that starts true.
     */
    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Accepts any string, including null, without checking it against known view types.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setVotesBold(boolean votesBold) {
        this.votesBold = votesBold;
    }

    public void setVotesColor(int votesColor) {
        this.votesColor = votesColor;
    }
}
