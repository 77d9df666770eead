/*
 * Holds process-wide static settings: fixed request codes and a sender id, the preferences file
 * name, service keys and ad slot ids left null for other code to fill, a settable SKU-to-price
 * map, and a China build flag read from manifest meta-data.
 */
package ru.pelraro.games.BattleCore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;

public class Configuration
{
	public static final String GCM_SENDER_ID = "11111";
	public static final int VK_LOGIN_ACTIVITY_REQUEST_CODE = 1934782;
	
	// SharedPreferences file name
	public static String PREFS_NAME = "JungleHeatPrefs";
	
    public static String FB_CLIENT_TOKEN  = "YOUR_FB_CLIENT_TOKEN";
	
	public static String MRGS_APP_ID = null;
	public static String MRGS_SECRET = null;
    private static boolean versionForChina = false;
	
	public static boolean MRGS_PUSH_ENABLED = true;
	
	public static Integer ADMAN_SHOWCASE_SLOT_ID;
	public static Integer ADMAN_FULLSCREEN_SLOT_ID;
	public static Integer ADMAN_OFFERWALL_SLOT_ID;

	public static String SUPPORT_APP_KEY = null;
	public static String SUPERSONIC_APP_KEY = null;
	public static String FYBER_APP_KEY = null;
	public static String FYBER_TOKEN = null;
	
	// SKU and price mapping
	private static HashMap<String, Double> skuToPrice;
	/**
	 * Returns the stored map itself, not a copy, so callers share it; it is null until
	 * setSkuToPrice is called.
	 */
	public static final HashMap<String, Double> getSkuToPrice() {
		return Configuration.skuToPrice;		
	}
	public static void setSkuToPrice(HashMap<String, Double> skuToPrice) {
		Configuration.skuToPrice = skuToPrice;
	}

    public static final int AUTHORIZATION_ACTIVITY_REQUEST_CODE = 21428;

    /**
     * Resets the flag, then reads the boolean "IsVersionForChina" from the application's manifest
     * meta-data. Missing meta-data, a missing key or an unknown package name all leave it false.
     */
    public static void initVersionForChina(Context context) {
        versionForChina = false;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            versionForChina = metaData != null && metaData.getBoolean("IsVersionForChina", false);
        } catch (PackageManager.NameNotFoundException e) {
            versionForChina = false;
            e.printStackTrace();
        }
    }

    public static boolean isVersionForChina() {
        return versionForChina;
    }
}
