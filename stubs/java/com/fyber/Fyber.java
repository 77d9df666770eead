/*
 * Stand-in for the Fyber SDK's entry point (com.fyber), an ad service that can't be had here. It
 * knows whether it was started and holds the inventory of offers and videos that runs and tests fill.
 */
package com.fyber;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Fyber {

    /** What the offer wall offers, and the videos there are to show. */
    public static final List<String> offers = new ArrayList<String>();
    public static final List<String> videos = new ArrayList<String>();

    private static boolean started;

    private final String appId;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withUserId(String userId) {
        return this;
    }

    public void start() {
        if (appId == null || appId.isEmpty())
            throw new IllegalArgumentException("App id cannot be null nor empty");
        if (securityToken == null || securityToken.isEmpty())
            throw new IllegalArgumentException("Security token cannot be null nor empty");
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
