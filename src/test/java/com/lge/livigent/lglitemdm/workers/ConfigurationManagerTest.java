/*
 * Calls the static entry points of ConfigurationManager and of the ActionsManager service, then
 * reads back the LGMDMManager singleton and the DevicePolicyManager to see what they applied.
 * Stored feature choices are set through FeaturesManager and the build flavour through flavour()
 * before each call, so one test can walk through several flavours in turn. An application state
 * reads 0 when never set, 1 when enabled and 2 when blocked, so 0 shows a package the code left
 * alone. The block tests also pin the failed-password wipe threshold: 999 while blocked and 10
 * once lifted.
 */
package com.lge.livigent.lglitemdm.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.mdm.LGMDMManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfigurationManagerTest extends AppTestBase {

    /**
     * One shared singleton, so a policy set in one step of a test is seen by the later steps.
     */
    private final LGMDMManager device = LGMDMManager.getInstance();

    /**
     * Registers a package by name only with the shadow package manager, so code that looks up
     * installed packages finds it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void standardBlockBlocksAndLiftsWithWipeThreshold() {
        DevicePolicyManager dpm = activateAdmin();
        ComponentName admin = DevAdmin.getComponent();
        install("com.android.mms");

        // Blocking turns off non-Webkit browsers and USB debugging, sets NFC to 0 and the wipe
        // threshold to 999.
        ConfigurationManager.setStandardBlock(true);
        assertFalse(device.getAllowNonWebkitBrowser(admin));
        assertFalse(device.getAllowUSBDebugging(admin));
        assertEquals(0, device.getAllowNfc(admin));
        assertEquals(999, dpm.getMaximumFailedPasswordsForWipe(admin));
        assertEquals("messaging is left alone for this flavour", 0, device.getApplicationState("com.android.mms").getEnable());

        // Lifting the block restores each of these and sets the threshold to 10.
        ConfigurationManager.setStandardBlock(false);
        assertTrue(device.getAllowNonWebkitBrowser(admin));
        assertTrue(device.getAllowUSBDebugging(admin));
        assertEquals(1, device.getAllowNfc(admin));
        assertEquals(10, dpm.getMaximumFailedPasswordsForWipe(admin));

        // Under the approved flavour the same block also blocks messaging (state 2).
        flavour("com.lge.livigent.approved");
        ConfigurationManager.setStandardBlock(true);
        assertEquals(2, device.getApplicationState("com.android.mms").getEnable());
    }

    @Test
    public void integrityCheckForcesPoliciesOffRaisesWipeAndSyncsFeatures() {
        DevicePolicyManager dpm = activateAdmin();
        ComponentName admin = DevAdmin.getComponent();
        // Threshold 10 and the camera choice off are the start state, so the check can be seen to
        // raise the first and follow the second.
        dpm.setMaximumFailedPasswordsForWipe(admin, 10);
        FeaturesManager.setCameraFeatureStatus(false);

        // The check forces hotspot, safe mode, wipe data, NFC and MTP off and raises the threshold
        // to 999. It blocks the camera as stored, leaves the memory slot allowed and sets a system
        // wallpaper.
        ConfigurationManager.checkIntegrity();
        assertFalse(device.getAllowHotspot(admin));
        assertFalse(device.getAllowSafeMode(admin));
        assertFalse(device.getAllowWipeData(admin));
        assertEquals(0, device.getAllowNfc(admin));
        assertEquals(999, dpm.getMaximumFailedPasswordsForWipe(admin));
        assertFalse(device.getAllowCameraWithWhitelist(admin));
        assertTrue(device.getAllowExternalMemorySlot(admin));
        assertFalse(device.getAllowUSBMtp(admin));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // A threshold above 999 is kept: 1500 stays 1500, so the check raises a lower value and
        // never lowers a higher one.
        dpm.setMaximumFailedPasswordsForWipe(admin, 1500);
        ConfigurationManager.checkIntegrity();
        assertEquals("the threshold is only raised", 1500, dpm.getMaximumFailedPasswordsForWipe(admin));
    }

    @Test
    public void integrityCheckSyncsAppsWithTheDeviceAndLeavesGtliteMessaging() {
        activateAdmin();
        install("com.lge.videoplayer");
        install("com.android.mms");
        // The approved link features block the video player (2).
        ConfigurationManager.setApprovedLinkFeatures(true);
        assertEquals(2, device.getApplicationState("com.lge.videoplayer").getEnable());

        // With no choice stored for the video player, the check enables it again (1).
        ConfigurationManager.checkIntegrity();
        assertEquals("the stored choice is on", 1, device.getApplicationState("com.lge.videoplayer").getEnable());

        flavour("com.lge.livigent.gtlite");
        ConfigurationManager.checkIntegrity();
        assertEquals("messaging is left alone for gtlite", 0, device.getApplicationState("com.android.mms").getEnable());
    }

    @Test
    public void featureBlocksFollowEachStoredChoiceAndLeaveMessagingToTheFlavours() {
        activateAdmin();
        install("com.android.mms");
        install("com.lge.music");
        // Messaging is turned off as a choice, yet the user block under the default flavour leaves
        // the messaging package untouched (0).
        FeaturesManager.setMsgFeatureStatus(false);
        ConfigurationManager.setUserFeaturesBlock(true);
        assertEquals("messaging is left alone for this flavour", 0, device.getApplicationState("com.android.mms").getEnable());

        flavour("com.lge.livigent.zuch");
        FeaturesManager.setVideoPlayerAppFeatureStatus(false);
        FeaturesManager.setMTPFeatureStatus(true);
        // Under zuch only the video player choice is off, so music stays enabled (1) and MTP stays
        // allowed, as chosen.
        ConfigurationManager.setZuchFeatures(true);
        assertEquals("music follows its own choice", 1, device.getApplicationState("com.lge.music").getEnable());
        assertTrue("MTP follows its own choice", device.getAllowUSBMtp(DevAdmin.getComponent()));

        flavour("com.lge.livigent.yadk");
        FeaturesManager.setMusicPlayerAppFeatureStatus(false);
        // Under yadk the music choice is off, so the block sets music to 2 and the integrity check
        // keeps it at 2.
        ConfigurationManager.setYadkFeatures(true);
        assertEquals(2, device.getApplicationState("com.lge.music").getEnable());
        ConfigurationManager.checkIntegrity();
        assertEquals("the integrity check agrees with the block", 2, device.getApplicationState("com.lge.music").getEnable());
    }

    @Test
    public void actionsManagerLiftsBlocksOnFirstRunThenChecksIntegrity() {
        activateAdmin();
        ConfigurationManager.setStandardBlock(true);

        // The first start lifts the standard block and leaves getFirstRun() reading true. The
        // second start, with the flag true, blocks browsers again.
        Robolectric.buildService(ActionsManager.class).create().startCommand(0, 1);
        assertTrue(device.getAllowNonWebkitBrowser(DevAdmin.getComponent()));
        assertTrue(PreferencesManager.getFirstRun());

        Robolectric.buildService(ActionsManager.class).create().startCommand(0, 1);
        assertFalse(device.getAllowNonWebkitBrowser(DevAdmin.getComponent()));

        flavour("com.lge.livigent.zuch");
        // Setting the flag back to false makes the next start take the first-run path again, here
        // under zuch, after which USB mode none is not enforced.
        PreferencesManager.setFirstRun(false);
        Robolectric.buildService(ActionsManager.class).create().startCommand(0, 1);
        assertFalse("the first run lifts the USB none mode", device.getEnforceUsbModeAsNone(DevAdmin.getComponent()));
    }
}
