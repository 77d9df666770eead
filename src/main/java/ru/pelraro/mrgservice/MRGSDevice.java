/*
 * A lazily created singleton that describes the device: a lasting random id, total memory, OS name
 * and version, model, language, screen size in pixels and network state. All but the id are read
 * fresh from the system or MRGService's context on each call. The id is kept through
 * MRGSOpenUDIDCache, so it survives restarts.
 */
package ru.pelraro.mrgservice;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

public class MRGSDevice {
    private static final String OPEN_UDID_KEY = "openudid";
    private static MRGSDevice _instance;

    private MRGSDevice() {
    }

    public static synchronized MRGSDevice instance() {
        if (_instance == null) {
            _instance = new MRGSDevice();
        }
        return _instance;
    }

    /** A random id made on the first call and kept in MRGS's store from then on. */
    public synchronized String getOpenUDID() {
        // The method is synchronized, so two concurrent first calls cannot each make and store a
        // different id.
        String udid = MRGSOpenUDIDCache.getOpenUDID(OPEN_UDID_KEY);
        if (udid == null) {
            // A UUID string without its four dashes leaves 32 hex digits.
            udid = UUID.randomUUID().toString().replace("-", "");
            MRGSOpenUDIDCache.setOpenUDID(OPEN_UDID_KEY, udid);
        }
        return udid;
    }

    /** The device's total memory in MB. */
    public String getHwMemoryMax() {
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) MRGService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Integer division truncates, so 3,000,000,000 bytes give "2861".
        return String.valueOf(memoryInfo.totalMem / (1024 * 1024));
    }

    public String getSystemName() {
        return "Android";
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getName() {
        return Build.MODEL;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getApplicationWidth() {
        // Read from the display metrics on every call and never cached.
        return MRGService.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getApplicationHeight() {
        return MRGService.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** 0 without a network, 1 with one. */
    public int getReachability() {
        final ConnectivityManager manager = (ConnectivityManager) MRGService.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as 0.
        return network != null && network.isConnected() ? 1 : 0;
    }
}
