/*
 * Keeps custom key-value params in a TreeMap and copies them into a JSONBuilder in key order. Both
 * methods lock the provider, so a put cannot change the map during a copy.
 */
package ru.pelraro.android.mytracker.providers;

import java.util.Map;
import java.util.TreeMap;

import ru.pelraro.android.mytracker.builders.JSONBuilder;

/**
 * Custom key-value pairs added to every payload the tracker sends.
 */
public final class CustomParamsDataProvider {

    private final Map<String, String> params = new TreeMap<String, String>();

    /**
     * A repeated key replaces its earlier value.
     */
    public synchronized void putParam(final String key, final String value) {
        params.put(key, value);
    }

    public synchronized void putDataToBuilder(final JSONBuilder jsonBuilder) {
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            jsonBuilder.putCustomParam(entry.getKey(), entry.getValue());
        }
    }
}
