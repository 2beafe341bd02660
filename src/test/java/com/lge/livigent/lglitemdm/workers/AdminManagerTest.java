/*
 * Drives the AdminManager service under Robolectric in two steps: a device-admin broadcast sent to
 * DevAdmin, or a hand-built intent, yields a started-service intent carrying a "status" extra, and
 * run() then delivers that intent to a fresh AdminManager. Robolectric only records started
 * services, so the second step has to be done by hand. The assertions read what the handled event
 * leaves behind: the next activity started, LGMDMManager policies and power-off count, the last
 * password the shadow policy manager saw, and toasts.
 */
package com.lge.livigent.lglitemdm.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.livigent.lglitemdm.ui.FeaturesActivity;
import com.lge.livigent.lglitemdm.ui.LoadingActivity;
import com.lge.mdm.LGMDMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdminManagerTest extends AppTestBase {

    /**
     * Creates the service with this intent and delivers one start command (flags 0, start id 1),
     * so the "status" extra is handled synchronously before the next assertion runs.
     */
    private void run(Intent intent) {
        Robolectric.buildService(AdminManager.class, intent).create().startCommand(0, 1);
    }

    /**
     * Pops the next intent the shadow application recorded from startService; each call consumes
     * one, and it gives null when none is left.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void enablingAdminLeadsThroughLoadingToFeatures() {
        activateAdmin();
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(DevAdmin.getComponent()));
        idle();
        Intent loading = nextActivity();
        assertEquals(LoadingActivity.class.getName(), className(loading));

        // During setup LoadingActivity finishes itself and passes the admin-enabled event on to
        // AdminManager as a started service.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertTrue(activity.isFinishing());
        Intent event = nextService();
        assertEquals(AdminManager.class.getName(), className(event));
        assertEquals("adminEnabled", event.getStringExtra("status"));

        // Under the default flavour, handling "adminEnabled" opens the features screen; the next
        // test shows the approved flavour doing otherwise.
        run(event);
        assertEquals(FeaturesActivity.class.getName(), className(nextActivity()));
    }

    @Test
    public void approvedFlavourAppliesDefaultsAndReboots() {
        flavour("com.lge.livigent.approved");
        activateAdmin();
        // With the approved flavour the same status starts no screen; it blocks non-Webkit
        // browsers and requests exactly one power off.
        run(new Intent(app, AdminManager.class).putExtra("status", "adminEnabled"));
        assertNull(nextActivity());
        assertFalse(LGMDMManager.getInstance().getAllowNonWebkitBrowser(DevAdmin.getComponent()));
        assertEquals(1, LGMDMManager.getInstance().getPowerOffRequests());
    }

    @Test
    public void passwordChangeClearsPinWhileDeviceIsSecure() {
        DevicePolicyManager dpm = activateAdmin();
        // A minimum length of 6 plus a secure keyguard is the case the password-changed event is
        // handled in.
        dpm.setPasswordMinimumLength(DevAdmin.getComponent(), 6);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_PASSWORD_CHANGED).setComponent(DevAdmin.getComponent()));
        idle();
        Intent event = nextService();
        assertEquals("passwordEvent", event.getStringExtra("status"));

        run(event);
        // The password is reset to empty and the minimum length to 0, and the user is told by
        // toast.
        assertEquals("", shadowOf(dpm).getLastSetPassword());
        assertEquals(0, dpm.getPasswordMinimumLength(DevAdmin.getComponent()));
        assertEquals("Pin is controlled by server policy!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordEventLeavesAnAlreadyRemovedPin() {
        DevicePolicyManager dpm = activateAdmin();
        // With nothing made secure, handling the event sets no password and shows no toast.
        run(new Intent(app, AdminManager.class).putExtra("status", "passwordEvent"));
        assertNull(shadowOf(dpm).getLastSetPassword());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
