/*
 * A lazily created singleton that reads the app's own package data: its launcher label, its
 * package name and its version name.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.pm.PackageManager;

public class MRGSApplication {
    private static MRGSApplication _instance;

    private MRGSApplication() {
    }

    public static synchronized MRGSApplication instance() {
        if (_instance == null) {
            _instance = new MRGSApplication();
        }
        return _instance;
    }

    /** The app's label as the launcher shows it. */
    public String getApplicationBundleDisplayName(final Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public String getApplicationBundleIdentifier() {
        // Reads the context held by MRGService, while the label method uses the context its caller
        // passes.
        return MRGService.getAppContext().getPackageName();
    }

    public String getApplicationVersion() {
        final Context context = MRGService.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the result is null, so callers must accept a null
            // version.
            return null;
        }
    }
}
