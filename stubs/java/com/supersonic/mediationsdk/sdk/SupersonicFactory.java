/*
 * Stand-in for the Supersonic mediation SDK's entry point: the one SDK instance of the app.
 */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    private static final Supersonic instance = new Supersonic();

    public static Supersonic getInstance() {
        return instance;
    }
}
