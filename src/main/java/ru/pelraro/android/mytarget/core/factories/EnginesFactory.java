/*
 * Picks the engine for an ad by its runtime type: InterstitialImageAd gets FSImageAdEngine, and
 * every other ad is taken to be a NativeAppwallAd.
 */
package ru.pelraro.android.mytarget.core.factories;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.core.engines.AdEngine;
import ru.pelraro.android.mytarget.core.engines.AppwallAdEngine;
import ru.pelraro.android.mytarget.core.engines.FSImageAdEngine;
import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.facades.MyTargetAd;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

public class EnginesFactory {

    /**
     * The engine that shows the ad in the root layout: an image ad's or an app-wall ad's.
     */
    public static AdEngine getAdEngine(MyTargetAd ad, ViewGroup rootLayout, Context context) {
        if (ad instanceof InterstitialImageAd) {
            return new FSImageAdEngine((InterstitialImageAd) ad, rootLayout, context);
        }
        // Any other MyTargetAd type makes this cast throw ClassCastException.
        return new AppwallAdEngine((NativeAppwallAd) ad, rootLayout, context);
    }
}
