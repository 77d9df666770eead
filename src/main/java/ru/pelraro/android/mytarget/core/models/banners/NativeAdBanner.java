/*
 * Holds the text, images and rating of a native ad and exposes them through the common, image,
 * promo and teaser interfaces it implements. Icon and image are created with the object and filled
 * in piece by piece through the link, width and height setters. The other fields are plain values.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.banners.NativeCommonBanner;
import ru.pelraro.android.mytarget.nativeads.banners.NativeImageBanner;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;
import ru.pelraro.android.mytarget.nativeads.banners.NativeTeaserBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class NativeAdBanner extends AbstractBanner implements NativeCommonBanner, NativeImageBanner, NativePromoBanner,
		NativeTeaserBanner {
	protected String category;
	protected String description;
	protected String disclaimer;
	protected String domain;
	/**
	 * Created up front so the icon setters never meet null. getIcon hands out this same instance,
	 * so later setter calls change what callers already hold.
	 */
	protected ImageData icon = new ImageData();
	protected ImageData image = new ImageData();
	protected float rating;
	protected String subcategory;
	protected String title;
	protected int votes;

	public NativeAdBanner(String id, String type) {
		super(id, type);
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getDisclaimer() {
		return disclaimer;
	}

	@Override
	public String getDomain() {
		return domain;
	}

	@Override
	public ImageData getIcon() {
		return icon;
	}

	@Override
	public ImageData getImage() {
		return image;
	}

	@Override
	public float getRating() {
		return rating;
	}

	@Override
	public String getSubcategory() {
		return subcategory;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public int getVotes() {
		return votes;
	}

	/**
	 * Returns true only for a rating in (0, 5] backed by at least one vote. For example, rating
	 * 4.5 with 12 votes gives true, while a rating of 5.5, a rating of 0, or any rating with 0
	 * votes gives false.
	 */
	public boolean hasRating() {
		if (rating > 0 && rating <= 5 && votes > 0) {
			return true;
		}
		return false;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setIconHeight(int height) {
		icon.setHeight(height);
	}

	public void setIconLink(String url) {
		icon.setUrl(url);
	}

	public void setIconWidth(int width) {
		icon.setWidth(width);
	}

	/**
	 * Writes into the existing image instance rather than replacing it.
	 */
	public void setImageHeight(int height) {
		image.setHeight(height);
	}

	public void setImageLink(String url) {
		image.setUrl(url);
	}

	public void setImageWidth(int width) {
		image.setWidth(width);
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}
}
