/*
 * Checks MainActivity's dashboard. The device ID line is shown, the activate button sends the
 * add-device-admin request for DevAdmin's component while no admin is active, and the remove
 * button opens ProtectorActivity. With an admin active, the status reads Filter active and the
 * activate button is hidden.
 */
package com.lge.livigent.lglitemdm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void dashboardShowsDeviceIdAsksForAdminAndOpensProtector() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Device ID: " + PreferencesManager.getDeviceID(),
                ((TextView) activity.findViewById(R.id.tv_device_id)).getText().toString());

        // No admin is active in this test, so the button is visible and its click starts
        // ACTION_ADD_DEVICE_ADMIN with DevAdmin's component as the extra.
        activity.findViewById(R.id.btn_activate).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(DevAdmin.getComponent(), request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        activity.findViewById(R.id.btn_remove).performClick();
        assertEquals(ProtectorActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void activeAdminIsShownAndNotAskedFor() {
        // The admin is activated before setup because setupUI reads the admin state in onStart.
        activateAdmin();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Filter active", ((TextView) activity.findViewById(R.id.tv_admin_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_activate).getVisibility());
    }
}
