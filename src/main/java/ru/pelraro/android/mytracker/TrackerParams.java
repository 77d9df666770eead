/*
 * Holds one tracker's id, its custom key-value parameters, a launch timeout and four tracking
 * flags, and writes them into a JSONBuilder. The timeout and flags are read and written under this
 * object's lock, so callers on different threads see consistent values. putDataToBuilder writes
 * the app id, then the settings from putSettingsToBuilder, then the custom parameters. Settings
 * are written only where they differ from their defaults.
 */
package ru.pelraro.android.mytracker;

import ru.pelraro.android.mytracker.builders.JSONBuilder;
import ru.pelraro.android.mytracker.providers.CustomParamsDataProvider;

public final class TrackerParams {

    /**
     * Both the default timeout and the lowest value setLaunchTimeout accepts; a timeout equal to
     * it is never written to the builder.
     */
    public static final int DEFAULT_LAUNCH_TIMEOUT_SEC = 30;
    public static final int MAX_LAUNCH_TIMEOUT_SEC = 7200;

    private final String id;
    private final CustomParamsDataProvider customParams;

    /**
     * Guarded by this object's lock and kept within 30 to 7200 seconds by setLaunchTimeout.
     */
    private int launchTimeout;

    /**
     * All four flags start enabled and change only through the synchronized setters.
     */
    private boolean isTrackingLaunchEnabled = true;
    private boolean isTrackingAppsEnabled = true;
    private boolean isTrackingPreinstallsEnabled = true;
    private boolean isTrackingLocationEnabled = true;

    /**
     * Package-private, so instances are created from within this package; the timeout starts at
     * the default.
     */
    TrackerParams(final String id) {
        this.id = id;
        customParams = new CustomParamsDataProvider();
        launchTimeout = DEFAULT_LAUNCH_TIMEOUT_SEC;
    }

    /**
     * Returns CustomParamsDataProvider to add custom key-value pairs into tracking events
     * 
     * @return CustomParamsDataProvider
     */
    public CustomParamsDataProvider getCustomParams() {
        return customParams;
    }

    /**
     * Returns the tracker id, which is written to the builder as the app id
     * 
     * @return tracker id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns current value of minimal time between launch sessions.
     * The value is in seconds, the default is {@link #DEFAULT_LAUNCH_TIMEOUT_SEC}
     * 
     * @return launch timeout in seconds
     */
    public synchronized int getLaunchTimeout() {
        return launchTimeout;
    }

    public synchronized boolean isTrackingAppsEnabled() {
        return isTrackingAppsEnabled;
    }

    public synchronized boolean isTrackingLaunchEnabled() {
        return isTrackingLaunchEnabled;
    }

    public synchronized boolean isTrackingLocationEnabled() {
        return isTrackingLocationEnabled;
    }

    public synchronized boolean isTrackingPreinstallsEnabled() {
        return isTrackingPreinstallsEnabled;
    }

    /**
     * Not synchronized itself: id and customParams are final, and the mutable settings are read
     * under the lock inside putSettingsToBuilder.
     */
    public void putDataToBuilder(final JSONBuilder jsonBuilder) {
        jsonBuilder.setAppId(id);
        putSettingsToBuilder(jsonBuilder);
        customParams.putDataToBuilder(jsonBuilder);
    }

    /**
     * Sets minimal time between launch sessions.
     * 
     * @param launchTimeout time interval in seconds.
     */
    public synchronized void setLaunchTimeout(int launchTimeout) {
        // Out-of-range values are clamped rather than rejected: 10 becomes 30, 10000 becomes 7200,
        // and 600 is kept as 600.
        if (launchTimeout > MAX_LAUNCH_TIMEOUT_SEC) {
            launchTimeout = MAX_LAUNCH_TIMEOUT_SEC;
        } else if (launchTimeout < DEFAULT_LAUNCH_TIMEOUT_SEC) {
            launchTimeout = DEFAULT_LAUNCH_TIMEOUT_SEC;
        }
        this.launchTimeout = launchTimeout;
    }

    public synchronized void setTrackingAppsEnabled(boolean isTrackingAppsEnabled) {
        this.isTrackingAppsEnabled = isTrackingAppsEnabled;
    }

    public synchronized void setTrackingLaunchEnabled(boolean isTrackingLaunchEnabled) {
        this.isTrackingLaunchEnabled = isTrackingLaunchEnabled;
    }

    public synchronized void setTrackingLocationEnabled(boolean isTrackingLocationEnabled) {
        this.isTrackingLocationEnabled = isTrackingLocationEnabled;
    }

    public synchronized void setTrackingPreinstallsEnabled(boolean isTrackingPreinstallsEnabled) {
        this.isTrackingPreinstallsEnabled = isTrackingPreinstallsEnabled;
    }

    /**
     * Writes a timeout other than 30 and a flag for disabled location or disabled launch tracking;
     * the apps and preinstalls flags are not written here.
     */
    public synchronized void putSettingsToBuilder(final JSONBuilder jsonBuilder) {

        if (launchTimeout != DEFAULT_LAUNCH_TIMEOUT_SEC) {
            jsonBuilder.putSettingsLaunchTimeoutSec(launchTimeout);
        }
        if (!isTrackingLocationEnabled) {
            jsonBuilder.putSettingsTrackLocationDisabled();
        }
        if (!isTrackingLaunchEnabled) {
            jsonBuilder.putSettingsTrackingLaunchDisabled();
        }
    }
}
