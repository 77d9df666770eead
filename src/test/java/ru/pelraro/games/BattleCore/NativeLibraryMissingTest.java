/*
 * Checks the start path when the native library cannot be loaded. The app shows a localized
 * damaged-files dialog, reports a metric, makes no call into the game, and finishes when the
 * dialog's button is pressed. The helper starts the app once per language so that the dialog texts
 * for different locales can be compared.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import ru.pelraro.mrgservice.MRGServiceTest;
import testsupport.AppRun;

/** Runs in a JVM without libgame on java.library.path. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibraryMissingTest {

    /**
     * Holds the controller of the most recent start; its activity is paused and stopped at the
     * end.
     */
    private ActivityController<BattleTanksActivity> app;

    /** Starts the app in the language and returns the dialog's message and button text. */
    private List<String> damagedFilesDialog(String language) {
        // The default locale is changed only for the duration of the start and restored in
        // finally, so a failing start does not leave another language in place for later code.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale(language));
        try {
            app = AppRun.controller();
        } finally {
            Locale.setDefault(before);
        }
        // The latest dialog is the one shown by the start that was just made.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return List.of(shadowOf(dialog).getMessage().toString(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theDialogInTheDevicesLanguageFinishesTheAppAndTheErrorIsReported() {
        List<String> russian = damagedFilesDialog("ru");
        List<String> german = damagedFilesDialog("de");
        List<String> english = damagedFilesDialog("en");
        // Russian has its own message and button text, while German gets exactly the English text.
        assertNotEquals(english.get(0), russian.get(0));
        assertNotEquals(english.get(1), russian.get(1));
        assertEquals(english, german);
        // An empty game log shows that no native call was made without the library.
        assertTrue(AppRun.gameLog().isEmpty());

        // Waits until the error metric has been sent with these parameters.
        MRGServiceTest.waitSent("addMetric", "metricId=204&value=1&level=1&objectId=510");

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // The positive button finishes the activity, and the later pause and stop still make no
        // native call.
        assertTrue(BattleCoreActivity.getActivity().isFinishing());
        app.pause().stop();
        assertTrue(AppRun.gameLog().isEmpty());
    }
}
