/*
 * Checks the device helpers against Robolectric shadows: free space from a registered filesystem
 * stat, the installed-package lookup, connectivity and Wi-Fi state, directory creation, and
 * launching an app by its package name. One test runs them in sequence on a single started
 * activity, changing shadow state between assertions.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gameReadsTheDeviceAndStartsApps() {
        BattleTanksActivity activity = AppRun.start();
        // The arguments are the path, then 1,000,000 blocks in total, then 262144 free and 262144
        // available blocks, so the expected result follows from the free or available count and
        // not from the total.
        ShadowStatFs.registerStats(folder.getRoot(), 1000000, 262144, 262144);
        // The expected value is in megabytes: 262144 blocks times BLOCK_SIZE bytes, divided by
        // 1048576. With a 4096-byte block this is 1024.
        assertEquals(262144L * ShadowStatFs.BLOCK_SIZE / 1048576, Device.getFreeSpace(folder.getRoot().getPath()));

        assertTrue(Device.isApplicationExist(activity.getPackageName()));
        assertFalse(Device.isApplicationExist("com.example.absent"));

        assertTrue(Device.isNetworkAvailable());
        // With no active network info, isNetworkAvailable must report false, so its answer depends
        // on the active network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Device.isNetworkAvailable());
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        assertFalse(Device.isWiFiEnabled());
        wifi.setWifiEnabled(true);
        assertTrue(Device.isWiFiEnabled());

        File dir = new File(folder.getRoot(), "saves/maps");
        assertTrue(Device.makeDir(dir.getPath()));
        // A second makeDir on a directory that already exists must still return true.
        assertTrue(dir.isDirectory() && Device.makeDir(dir.getPath()));

        Device.startApplication(activity.getPackageName());
        // The app's own package resolves to its launch activity, which the shadow records as the
        // next started intent.
        assertEquals(BattleTanksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
