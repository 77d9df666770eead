/*
 * Mutable holder for video ad settings: whether closing is allowed, the delay before it is, a
 * connection timeout in seconds, and a cap on banners shown. Fields start from the public default
 * constants and change only through plain setters that check nothing.
 */
package ru.pelraro.android.mytarget.core.models;

/**
 * Video parameters model
 */
public class VideoParams {
    public static final boolean DEFAULT_ALLOW_CLOSE = false;
    public static final float DEFAULT_ALLOW_CLOSE_DELAY = 0;
    public static final int DEFAULT_CONNECTION_TIMEOUT_SECONDS = 0;
    private boolean allowClose = DEFAULT_ALLOW_CLOSE;
    private float allowCloseDelay = DEFAULT_ALLOW_CLOSE_DELAY;
    private int connectionTimeoutSeconds = DEFAULT_CONNECTION_TIMEOUT_SECONDS;
    /**
     * This field has no default constant, so it stays at 0 until setMaxBannersShow runs.
     */
    private int maxBannersShow;

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public int getConnectionTimeoutSeconds() {
        return connectionTimeoutSeconds;
    }

    public int getMaxBannersShow() {
        return maxBannersShow;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    /**
     * The value is stored as given with no range check, so zero or negative delays pass through.
     */
    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public void setConnectionTimeoutSeconds(int connectionTimeoutSeconds) {
        this.connectionTimeoutSeconds = connectionTimeoutSeconds;
    }

    public void setMaxBannersShow(int maxBannersShow) {
        this.maxBannersShow = maxBannersShow;
    }
}
