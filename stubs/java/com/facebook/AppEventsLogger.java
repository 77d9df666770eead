/*
 * Stand-in for the Facebook SDK 3's AppEventsLogger: keeps the app events, purchases and app
 * activations it is given, in order, as text ("name", "name value", "name value {key=value, ...}"),
 * for runs and tests to read.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {

    private static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

    /** What was logged so far; runs and tests may clear it. */
    public static List<String> loggedEvents() {
        return logged;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        logged.add("activateApp");
    }

    public static void deactivateApp(Context context) {
        logged.add("deactivateApp");
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, Double.toString(valueToSum), parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        log("purchase", purchaseAmount + " " + currency.getCurrencyCode(), null);
    }

    private static void log(String eventName, String value, Bundle parameters) {
        StringBuilder text = new StringBuilder(eventName);
        if (value != null)
            text.append(' ').append(value);
        if (parameters != null) {
            List<String> pairs = new ArrayList<String>();
            for (String key : new TreeSet<String>(parameters.keySet()))
                pairs.add(key + "=" + parameters.get(key));
            text.append(" {").append(String.join(", ", pairs)).append('}');
        }
        logged.add(text.toString());
    }
}
