/*
 * Builds a full-screen image ad as soon as the engine is constructed. It creates an FSImageView,
 * fills it with the banner's landscape, portrait and close images, adds it to the root layout and
 * reports the show to the ad. Taps on the close button go to the listener's onCloseClick. Taps on
 * the image are passed to the ad's click handler and then to the listener's onClick(true).
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.ui.views.FSImageView;
import ru.pelraro.android.mytarget.core.ui.views.controls.IconButton;

public class FSImageAdEngine extends AbstractAdEngine implements View.OnClickListener
{
	private InterstitialImageAd ad;
	private AdEngineListener adEngineListener;
	private FSImageView fsImageView;

	public FSImageAdEngine(InterstitialImageAd ad, ViewGroup rootLayout, Context context)
	{
		super(rootLayout, context);
		this.ad = ad;
		// The view is built and attached here, so rootLayout and context must already be set, and
		// handleShow fires during construction, before any listener exists.
		createView();
	}

	private void createView()
	{
		fsImageView = new FSImageView(context);
		fsImageView.getImageView().setOnClickListener(this);
		fsImageView.getCloseButton().setOnClickListener(this);
		FSImageBanner banner = ad.getBanner();

		// An image the banner lacks stays null, and that null is passed to setImages.
		Bitmap land = null;
		Bitmap port = null;
		Bitmap end = null;

		if (banner.getOptimalLandscapeImage() != null)
		{
			land = banner.getOptimalLandscapeImage().getData();
		}
		if (banner.getOptimalPortraitImage() != null)
		{
			port = banner.getOptimalPortraitImage().getData();
		}
		if (banner.getCloseIcon() != null)
		{
			end = banner.getCloseIcon().getBitmap();
		}

		fsImageView.setImages(land, port, end);

		// The age label is set only when the text is non-null and non-empty.
		if (banner.getAgeRestrictions() != null && !banner.getAgeRestrictions().equals(""))
		{
			fsImageView.setAgeRestrictions(banner.getAgeRestrictions());
		}

		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		rootLayout.addView(fsImageView, lparams);

		ad.handleShow();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		ad.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		// The close button is recognised by its type, so any other registered view, here the image
		// view, counts as an ad click.
		if (v instanceof IconButton)
		{
			// Until setAdEngineListener is called, close taps do nothing and image taps reach only
			// the ad.
			if (adEngineListener != null)
			{
				adEngineListener.onCloseClick();
			}
		}
		else
		{
			ad.handleClick();
			if (adEngineListener != null)
			{
				adEngineListener.onClick(true);
			}
		}
	}

	@Override
	public void setAdEngineListener(AdEngineListener adEngineListener)
	{
		this.adEngineListener = adEngineListener;
	}
}
