/*
 * Shows an ad inside a dialog whose window is transparent, has no title and is stretched to fill
 * the screen, with its content built in code. onCreate builds a vertical container and puts a
 * styled title bar at its top when the ad is a NativeAppwallAd. It then gets an engine from
 * EnginesFactory for that container and registers the dialog as the engine's listener, so the
 * engine's click and close callbacks can dismiss the dialog.
 */
package ru.pelraro.android.mytarget.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ru.pelraro.android.mytarget.core.engines.AdEngine;
import ru.pelraro.android.mytarget.core.engines.AdEngine.AdEngineListener;
import ru.pelraro.android.mytarget.core.facades.MyTargetAd;
import ru.pelraro.android.mytarget.core.factories.EnginesFactory;
import ru.pelraro.android.mytarget.core.ui.views.AdTitle;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

public class InterstitialAdDialog extends Dialog implements
        AdEngineListener {
    private AdEngine engine;
    private MyTargetAd ad;

    public InterstitialAdDialog(final MyTargetAd ad, boolean fullscreen, final Context context) {
        super(context);
        this.ad = ad;
        // requestWindowFeature only works before content is set, so it runs here in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * A click dismisses the dialog only when the engine passes close as true; otherwise the dialog
     * stays open.
     */
    @Override
    public void onClick(boolean close) {
        if(close) {
            dismiss();
        }
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // Only appwall ads get a title bar, and the dialog is passed as its close listener, so its
        // close control reaches onCloseClick.
        if (ad instanceof NativeAppwallAd) {
            NativeAppwallAd appwallAd = (NativeAppwallAd) ad;
            AdTitle adTitle = new AdTitle(getContext());
            adTitle.setLabel(appwallAd.getTitle());
            adTitle.setCloseClickListener(this);
            // Converts 52 dp to pixels for the current density; at density 2.0 the bar is 104 px
            // tall.
            int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0f, getContext().getResources().getDisplayMetrics());
            adTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
            adTitle.setStripeColor(appwallAd.getTitleSupplementaryColor());
            adTitle.setMainColor(appwallAd.getTitleBackgorundColor());
            adTitle.setTitleColor(appwallAd.getTitleTextColor());

            container.addView(adTitle);
        }

        // The title is added before the engine gets the container, so any views the engine adds go
        // below it.
        engine = EnginesFactory.getAdEngine(ad, container, getContext());
        setContentView(container);

        // Set after setContentView so the window fills the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The engine exists only from this point on, so the listener can't be wired earlier.
        engine.setAdEngineListener(this);
        super.onCreate(savedInstanceState);
    }
}
