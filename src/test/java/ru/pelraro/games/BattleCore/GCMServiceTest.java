/*
 * Checks that the game gets a GCM registration id through the native call. The id is either one
 * already kept in the default shared preferences, or, when none is stored, a new one that is
 * obtained, saved and then passed on.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class GCMServiceTest {

    @Test
    public void aStoredRegistrationIdIsHandedToTheGame() {
        // commit() writes synchronously, so the stored id is present before the app starts and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gcm_registration_id", "stored-registration").commit();
        AppRun.start();
        assertTrue(AppRun.gameLog().contains("NativeSendRegistrationID(stored-registration)"));
    }

    @Test
    public void withoutOneTheAppRegistersStoresAndHandsTheNewId() {
        BattleTanksActivity activity = AppRun.start();
        // Registration finishes asynchronously, so the test first waits for the id to appear in
        // preferences and then waits for the game to receive that same id.
        AppRun.waitFor(() -> activity.GetPreference("gcm_registration_id") != null);
        AppRun.waitForGame("NativeSendRegistrationID(" + activity.GetPreference("gcm_registration_id") + ")");
    }
}
