/*
 * Builds the whole app-wall view in its constructor: one row per banner of the ad, in the ad's
 * order, stacked vertically inside a scroll view that fills the root layout. Each row registers an
 * AdShowHelper with the shared AdShowHandler, whose onShow hands the banner to the ad to record
 * its show. A click on a row hands the banner to the ad first and then tells the engine listener.
 * Colors and the title style come from a default SectionViewSettings.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.SectionViewSettings;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.utils.AdShowHandler;
import ru.pelraro.android.mytarget.core.utils.AdShowHelper;
import ru.pelraro.android.mytarget.core.utils.UIutils;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

/**
 * Lists an app-wall ad's banners (icon, title, description). A banner reports its show once its
 * row is on screen, and a click on its row.
 */
public class AppwallAdEngine extends AbstractAdEngine {
    private final NativeAppwallAd ad;
    private final SectionViewSettings settings = new SectionViewSettings();
    private final UIutils uiUtils;
    /**
     * AdShowHandler holds helpers weakly; the engine keeps them while its views live.
     */
    private final List<AdShowHelper> showHelpers = new ArrayList<AdShowHelper>();
    /**
     * Stays null until setAdEngineListener is called; clicks before that still reach the ad.
     */
    private AdEngineListener adEngineListener;

    public AppwallAdEngine(NativeAppwallAd ad, ViewGroup rootLayout, Context context) {
        super(rootLayout, context);
        this.ad = ad;
        uiUtils = new UIutils(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty banner list gives an empty scroll view.
        for (NativeAdBanner banner : ad.getBanners()) {
            list.addView(createRow(banner));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(settings.getBackgroundColor());
        scrollView.addView(list);
        rootLayout.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createRow(final NativeAdBanner banner) {
        LinearLayout row = new LinearLayout(context);
        // The same 8 dp value pads the row and, below, separates the texts from the icon.
        int padding = uiUtils.dpToPixels(8);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        UIutils.setViewBackgroundColors(row, settings.getBackgroundColor(), settings.getBackgroundTouchColor());

        ImageView icon = new ImageView(context);
        icon.setImageBitmap(banner.getIcon().getBitmap());
        // The icon is a square of 56 dp on each side.
        int iconSize = uiUtils.dpToPixels(56);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView title = new TextView(context);
        title.setText(banner.getTitle());
        title.setTextColor(settings.getTitleColor());
        // The title is bold only when the settings ask for it.
        title.setTypeface(settings.isTitleBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        texts.addView(title);
        TextView description = new TextView(context);
        description.setText(banner.getDescription());
        description.setTextColor(settings.getDescriptionColor());
        texts.addView(description);
        row.addView(texts);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleBannerClick(banner);
                if (adEngineListener != null) {
                    // Passing false keeps the app wall open, so the user can still click other
                    // rows.
                    adEngineListener.onClick(false);
                }
            }
        });
        // The helper is bound to this row, so the show is reported for this row's banner only.
        AdShowHelper showHelper = new AdShowHelper(row) {
            @Override
            protected void onShow() {
                ad.handleBannerShow(banner);
            }
        };
        // Kept here before registering, so the weakly held helper stays alive.
        showHelpers.add(showHelper);
        AdShowHandler.getHandler().addHelper(showHelper);
        return row;
    }

    @Override
    public void setAdEngineListener(AdEngineListener adEngineListener) {
        this.adEngineListener = adEngineListener;
    }
}
