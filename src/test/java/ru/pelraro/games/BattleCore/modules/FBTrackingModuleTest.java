/*
 * Checks Facebook app-event logging for level, purchase and tutorial events. A purchase is logged
 * as a plain purchase followed by windowed events, chosen by how long before the purchase the
 * player registered. The module asks the game for the registration time and the character level;
 * the tests supply these answers through system properties named game.<call>, which are cleared
 * after each test.
 */
package ru.pelraro.games.BattleCore.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.games.BattleCore.JniBridge;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class FBTrackingModuleTest {

    /**
     * A SKU the module knows, expected to be priced at 4.99 USD.
     */
    private static final String SKU = "com.my.irondesert.diamonds550";

    @Before
    public void start() {
        AppRun.start();
        // The logger's event list is static, so it is cleared after start and only this test's
        // events are compared.
        AppEventsLogger.loggedEvents().clear();
    }

    @After
    public void forgetTheGamesAnswers() {
        System.clearProperty("game.getRegistrationTimestamp");
        System.clearProperty("game.getCharacterLevel");
    }

    private static void registeredDaysAgo(double days) {
        long now = System.currentTimeMillis() / 1000L;
        // The registration timestamp is in seconds, days times 86400 before now; for example, 0.9
        // days is 77760 seconds back.
        System.setProperty("game.getRegistrationTimestamp", Long.toString(now - (long) (days * 86400)));
    }

    /** The purchase windows logged for a purchase made this long after registration. */
    private static List<String> windows(double days) {
        AppEventsLogger.loggedEvents().clear();
        registeredDaysAgo(days);
        FBTrackingModule.logPurchase(SKU);
        List<String> names = new ArrayList<String>();
        for (String event : AppEventsLogger.loggedEvents())
            names.add(event.split(" ")[0]);
        return names;
    }

    @Test
    public void levelPurchaseAndTutorialAreLoggedForFacebook() {
        // Purchase events carry the level 12 reported by the game, not the 7 passed to logLevel.
        System.setProperty("game.getCharacterLevel", "12");
        registeredDaysAgo(3);

        FBTrackingModule.logLevel(7);
        FBTrackingModule.logPurchase(SKU);
        JniBridge.tutorialCompleted();

        assertEquals(Arrays.asList(
                "fb_mobile_level_achieved {fb_level=7}",
                "purchase 4.99 USD",
                "PurchasesAll 4.99 {fb_currency=USD, fb_level=12}",
                "Purchases28D 4.99 {fb_currency=USD, fb_level=12}",
                "Purchases7D 4.99 {fb_currency=USD, fb_level=12}",
                "fb_mobile_tutorial_completion"), AppEventsLogger.loggedEvents());
        // Both values must come from calls to the game.
        assertTrue(AppRun.gameLog().containsAll(Arrays.asList("getRegistrationTimestamp()", "getCharacterLevel()")));
    }

    @Test
    public void purchaseWindowsNestByTimeSinceRegistration() {
        // The windows nest: under one day gives all four; at 27.9 days the 7-day and 1-day windows
        // drop out; at 28.1 days the 28-day bound is passed and only PurchasesAll remains.
        assertEquals(Arrays.asList("purchase", "PurchasesAll", "Purchases28D", "Purchases7D", "Purchases1D"), windows(0.9));
        assertEquals(Arrays.asList("purchase", "PurchasesAll", "Purchases28D"), windows(27.9));
        assertEquals(Arrays.asList("purchase", "PurchasesAll"), windows(28.1));

        AppEventsLogger.loggedEvents().clear();
        // An unknown SKU and a null SKU log nothing at all.
        FBTrackingModule.logPurchase("com.my.irondesert.unknown");
        FBTrackingModule.logPurchase(null);
        assertEquals(Collections.emptyList(), AppEventsLogger.loggedEvents());
    }
}
