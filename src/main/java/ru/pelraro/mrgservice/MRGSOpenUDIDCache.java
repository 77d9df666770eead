/*
 * Caches OpenUDID values under caller-given keys in the "open_udid_cache" preferences from
 * MRGService; getOpenUDID returns null for a key never set, and setOpenUDID uses commit, which
 * writes synchronously.
 */
package ru.pelraro.mrgservice;

import android.content.SharedPreferences;

class MRGSOpenUDIDCache {
    private static final String PREF_NAME = "open_udid_cache";

    private MRGSOpenUDIDCache() {
    }

    static String getOpenUDID(final String udidCacheKey) {
        final SharedPreferences prefs = MRGService.getSharedPreferences(PREF_NAME);
        return prefs.getString(udidCacheKey, null);
    }

    static void setOpenUDID(final String udidCacheKey, final String udidCacheValue) {
        final SharedPreferences prefs = MRGService.getSharedPreferences(PREF_NAME);
        prefs.edit().putString(udidCacheKey, udidCacheValue).commit();
    }
}
