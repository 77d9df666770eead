/*
 * Public facade over a package-internal TrackerParams built from the tracker id. Every getter and
 * setter forwards straight to that object, so all state lives there and this class adds no checks
 * or defaults. The constructor is package-private, so only code in this package can create
 * instances.
 */
package ru.pelraro.android.mytracker;

import ru.pelraro.android.mytracker.providers.CustomParamsDataProvider;

public final class MRMyTrackerParams {
    /**
     * Package-private so other classes in this package can read the same settings this facade
     * writes.
     */
    final TrackerParams internalParams;

    MRMyTrackerParams(String id) {
        this.internalParams = new TrackerParams(id);
    }

    public CustomParamsDataProvider getCustomParams() {
        return this.internalParams.getCustomParams();
    }

    public String getId() {
        return this.internalParams.getId();
    }

    public int getLaunchTimeout() {
        return this.internalParams.getLaunchTimeout();
    }

    public boolean isTrackingAppsEnabled() {
        return this.internalParams.isTrackingAppsEnabled();
    }

    public boolean isTrackingLaunchEnabled() {
        return this.internalParams.isTrackingLaunchEnabled();
    }

    public boolean isTrackingLocationEnabled() {
        return this.internalParams.isTrackingLocationEnabled();
    }

    public boolean isTrackingPreinstallsEnabled() {
        return this.internalParams.isTrackingPreinstallsEnabled();
    }

    /**
     * No range check here; the value goes to TrackerParams as given.
     */
    public void setLaunchTimeout(int launchTimeout) {
        this.internalParams.setLaunchTimeout(launchTimeout);
    }

    public void setTrackingAppsEnabled(boolean isTrackingAppsEnabled) {
        this.internalParams.setTrackingAppsEnabled(isTrackingAppsEnabled);
    }

    public void setTrackingLaunchEnabled(boolean isTrackingLaunchEnabled) {
        this.internalParams.setTrackingLaunchEnabled(isTrackingLaunchEnabled);
    }

    public void setTrackingLocationEnabled(boolean isTrackingLocationEnabled) {
        this.internalParams.setTrackingLocationEnabled(isTrackingLocationEnabled);
    }

    public void setTrackingPreinstallsEnabled(boolean isTrackingPreinstallsEnabled) {
        this.internalParams.setTrackingPreinstallsEnabled(isTrackingPreinstallsEnabled);
    }
}
