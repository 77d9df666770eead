/*
 * Starts the app once and checks both the loader dialog and the device facts reported to the game.
 * The loader is the latest dialog, whose content must hold a ProgressBar at any depth; the game
 * log must hold the locale, device id, SDK version and screen DPI calls.
 */
package ru.pelraro.games.BattleTanks;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.games.BattleCore.CustomApplication;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class BattleTanksActivityTest {

    @Test
    public void startShowsTheLoaderAndTellsTheGameAboutTheDevice() {
        AppRun.start();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(holdsProgressBar(popup.findViewById(android.R.id.content)));

        List<String> told = AppRun.gameLog();
        assertTrue(told.toString(), told.contains("setCountryAndLanguage(" + Locale.getDefault().getCountry()
                + ", " + Locale.getDefault().getLanguage() + ")"));
        // The device id call must carry two arguments: word characters first, then any non-space
        // text.
        assertTrue(told.toString(), told.stream().anyMatch(call -> call.matches("setDeviceId\\(\\w+, \\S+\\)")));
        assertTrue(told.toString(), told.contains("setSdkVersion(" + Build.VERSION.SDK_INT + ")"));
        // Formatted with Locale.US to one decimal, so a DPI of 320 is expected as
        // "setScreenDPI(320.0)".
        assertTrue(told.toString(), told.contains(String.format(Locale.US, "setScreenDPI(%.1f)", CustomApplication.getRealDPI())));
    }

    private static boolean holdsProgressBar(View view) {
        // Depth-first search that stops at the first ProgressBar found.
        if (view instanceof ProgressBar)
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsProgressBar(((ViewGroup) view).getChildAt(i)))
                    return true;
            }
        }
        return false;
    }
}
