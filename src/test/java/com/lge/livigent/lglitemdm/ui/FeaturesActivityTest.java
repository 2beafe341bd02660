/*
 * Starts FeaturesActivity with an admin active and checks the restrictions it applies through
 * LGMDMManager and DevicePolicyManager, plus the switches' initial states. It also checks that
 * clicking a switch writes the FeaturesManager setting, and that the choice survives leaving and
 * returning to the activity. A second test checks that the yadk flavour disables the email and
 * video switches, forces email off and hides the music switch.
 */
package com.lge.livigent.lglitemdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.Switch;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.livigent.lglitemdm.workers.FeaturesManager;
import com.lge.mdm.LGMDMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FeaturesActivityTest extends AppTestBase {

    @Test
    public void startBlocksDeviceAndSwitchesStoreChoices() {
        // The admin is activated before setup so the blocks the activity applies on start find
        // DevAdmin active.
        DevicePolicyManager dpm = activateAdmin();
        ComponentName admin = DevAdmin.getComponent();
        ActivityController<FeaturesActivity> controller = Robolectric.buildActivity(FeaturesActivity.class).setup();
        FeaturesActivity activity = controller.get();

        LGMDMManager device = LGMDMManager.getInstance();
        assertFalse(device.getAllowNonWebkitBrowser(admin));
        assertFalse(device.getAllowTethering(admin));
        assertFalse(device.getAllowHardwareFactoryreset(admin));
        assertFalse(device.getAllowOSUpdate(admin));
        assertEquals(999, dpm.getMaximumFailedPasswordsForWipe(admin));
        // Setting a system wallpaper here depends on the WallpaperDescription class in the test
        // sources, which lets WallpaperManager load under Robolectric.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        Switch music = activity.findViewById(R.id.switch9);
        assertEquals(View.VISIBLE, music.getVisibility());
        assertTrue(music.isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switch8)).isChecked());
        // switch8's checked state matches the MTP setting; clicking it later turns MTP off.
        assertTrue(FeaturesManager.getMTPFeatureStatus());

        Switch camera = activity.findViewById(R.id.switch3);
        assertTrue(camera.isChecked());
        // performClick toggles the switch, and its listener stores the new state straight away,
        // without waiting for the activity to pause.
        camera.performClick();
        assertFalse(FeaturesManager.getCameraFeatureStatus());

        music.performClick();
        activity.findViewById(R.id.switch8).performClick();
        // Cycling through pause, stop, restart, start and resume re-runs the start path. The
        // switches must then be set from the stored settings, not from defaults.
        controller.pause().stop().restart().start().resume();
        assertFalse("leaving and coming back keeps the choice", music.isChecked());
        assertFalse(FeaturesManager.getMusicPlayerAppFeatureStatus());
        assertFalse(FeaturesManager.getMTPFeatureStatus());
    }

    @Test
    public void yadkFlavourLocksEmailAndVideo() {
        // flavour makes the context report the yadk package, so Helper returns that type.
        flavour("com.lge.livigent.yadk");
        // Email is stored as enabled first, so the assertions below show the activity overrides
        // the stored choice for this flavour.
        FeaturesManager.setEmailFeatureStatus(true);
        FeaturesActivity activity = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
        Switch email = activity.findViewById(R.id.switch1);
        assertFalse(email.isEnabled());
        assertFalse(email.isChecked());
        assertFalse(FeaturesManager.getEmailFeatureStatus());
        assertFalse(activity.findViewById(R.id.switch7).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.switch9).getVisibility());
    }
}
