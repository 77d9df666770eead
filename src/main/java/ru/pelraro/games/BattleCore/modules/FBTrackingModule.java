/*
 * Reports game analytics to the Facebook App Events logger: level-ups, tutorial completion (which
 * arrives as a message) and purchases priced from the configured SKU table. All calls share one
 * logger, created on first use. A purchase is logged once as a standard purchase. It is then
 * logged as custom events grouped by how long ago the player registered, each tagged with the
 * character level read from native code just before.
 */
package ru.pelraro.games.BattleCore.modules;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class FBTrackingModule implements IMessageReceiver
{
    /**
     * Created on first use by getAppEventsLogger and then reused by every logging method.
     */
    private static AppEventsLogger appEventsLogger = null;

    public static boolean isEnabled()
    {
        // True only on Android API levels above Froyo.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public static native int getRegistrationTimestamp();

    public static native int getCharacterLevel();

    /**
     * Set by logPurchase just before it calls logPurchaseEvent, which reads it for the fb_level
     * parameter, so the call order inside logPurchase matters.
     */
    private static int characterLevel;

    private static AppEventsLogger getAppEventsLogger()
    {
        if (appEventsLogger == null)
            appEventsLogger = AppEventsLogger.newLogger(BattleCoreActivity.getContext());

        return appEventsLogger;
    }

    public static void logLevel(int level)
    {
        Bundle params = new Bundle();

        // The level is sent as a string parameter, so level 5 becomes "5".
        params.putString("fb_level", Integer.toString(level));

        getAppEventsLogger().logEvent("fb_mobile_level_achieved", params);
    }

    public static void logPurchase(String sku)
    {
        // Any exception ends the method without being rethrown or logged, so events after the
        // failing call are skipped.
        try
        {
            HashMap<String, Double> skuMap = Configuration.getSkuToPrice();
            // A null or unknown SKU logs nothing, so only items with a configured price are
            // reported.
            if (sku == null || !skuMap.containsKey(sku))
                return;

            BigDecimal purchaseAmount = BigDecimal.valueOf(skuMap.get(sku));

            Currency currency = Currency.getInstance("USD");

            getAppEventsLogger().logPurchase(purchaseAmount, currency);

            // Seconds since registration. A purchase 3 days after registering gives 259200, which
            // passes the 28-day and 7-day checks but not the 1-day one, so three custom events are
            // logged besides the standard purchase.
            int ts = (int) (System.currentTimeMillis() / 1000L) - getRegistrationTimestamp();

            characterLevel = getCharacterLevel();

            logPurchaseEvent("PurchasesAll", purchaseAmount.doubleValue());

            if (ts <= 2419200) // 28 days
            {
                logPurchaseEvent("Purchases28D", purchaseAmount.doubleValue());

                if (ts <= 604800) // 7 days
                {
                    logPurchaseEvent("Purchases7D", purchaseAmount.doubleValue());

                    if (ts <= 86400) // 1 day
                        logPurchaseEvent("Purchases1D", purchaseAmount.doubleValue());
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    private static void logPurchaseEvent(String purchaseName, double purchaseAmount)
    {
        Bundle params = new Bundle();

        params.putString("fb_currency", "USD");
        params.putString("fb_level", Integer.toString(characterLevel));

        getAppEventsLogger().logEvent(purchaseName, purchaseAmount, params);
    }

    private static void logTutorialCompleted()
    {
        getAppEventsLogger().logEvent("fb_mobile_tutorial_completion");
    }

    @Override
    public boolean handleMessage(IMessage message)
    {
        try
        {
            // Only tutorial-completion messages trigger an event, and the method returns false for
            // every message.
            if (message.getType().equals(TutorialCompleteMessage.MESSAGE_TYPE))
                logTutorialCompleted();
        }
        catch (Exception ex)
        {
            Log.d(BattleCoreActivity.TAG, ex.getMessage() == null ? "null" : ex.getMessage());
            ex.printStackTrace();
        }

        return false;
    }
}
