package ru.pelraro.android.mytracker;

import ru.pelraro.android.mytracker.providers.CustomParamsDataProvider;

/**
 * Public wrapper that forwards every call to TrackerParams and keeps no state of its own.
 */
public final class MRMyTrackerParams {
    /**
     * Package-private so that package code can reach the internal params directly.
     */
    final TrackerParams internalParams;

    /**
     * Package-private, so only code in this package creates instances.
     */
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

    public void setLaunchTimeout(int i) {
        this.internalParams.setLaunchTimeout(i);
    }

    public void setTrackingAppsEnabled(boolean z) {
        this.internalParams.setTrackingAppsEnabled(z);
    }

    public void setTrackingLaunchEnabled(boolean z) {
        this.internalParams.setTrackingLaunchEnabled(z);
    }

    public void setTrackingLocationEnabled(boolean z) {
        this.internalParams.setTrackingLocationEnabled(z);
    }

    public void setTrackingPreinstallsEnabled(boolean z) {
        this.internalParams.setTrackingPreinstallsEnabled(z);
    }
}
