/*
 * Tests ProtectorActivity's removal dialog. A wrong provider code gives a toast and keeps the
 * admin. The stored key, matched regardless of case and surrounding spaces, lifts the blocks,
 * deactivates the admin and requests uninstalling this app. Cancel returns to MainActivity.
 * codeCheckRules calls ConfigurationManager.isAllowed directly for null, short and case-differing
 * codes.
 */
package com.lge.livigent.lglitemdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.livigent.lglitemdm.workers.ConfigurationManager;
import com.lge.mdm.LGMDMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProtectorActivityTest extends AppTestBase {

    /**
     * Robolectric's showDialog calls onPrepareDialog before the dialog's onCreate has built its
     * views (Android builds them first), so the login dialog is prepared again once they exist.
     */
    private ProtectorActivity open() {
        ProtectorActivity activity = Robolectric.buildActivity(ProtectorActivity.class).setup().get();
        activity.onPrepareDialog(1, ShadowDialog.getLatestDialog());
        return activity;
    }

    private Dialog submit(String code) {
        // The latest dialog is the login dialog shown by open(); submit fills the code field and
        // clicks its submit button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.provider_code)).setText(code);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }

    @Test
    public void providerCodeRemovesTheFilter() {
        PreferencesManager.setUkey("ab12cd34");
        DevicePolicyManager dpm = activateAdmin();
        // The standard block is switched on first, so the unblocking of the browser and email
        // after a correct code is observable.
        ConfigurationManager.setStandardBlock(true);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Device ID: " + PreferencesManager.getDeviceID(),
                ((TextView) dialog.findViewById(R.id.tv_uniqID)).getText().toString());

        submit("wrong-code");
        assertEquals("Authorization failure!", ShadowToast.getTextOfLatestToast());
        assertTrue(dpm.isAdminActive(DevAdmin.getComponent()));

        // This is accepted for the stored ab12cd34, so spaces around the code and differences in
        // case are ignored before comparing.
        submit(" AB12CD34 ");
        assertFalse(dialog.isShowing());
        assertTrue(LGMDMManager.getInstance().getAllowNonWebkitBrowser(DevAdmin.getComponent()));
        assertEquals("email is unblocked", 1, LGMDMManager.getInstance().getApplicationState("com.lge.email").getEnable());
        // A correct code also deactivates the admin and starts ACTION_DELETE for the app's own
        // package.
        assertFalse(dpm.isAdminActive(DevAdmin.getComponent()));
        Intent uninstall = nextActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.lge.livigent.lglitemdm", uninstall.getDataString());
    }

    @Test
    public void cancelGoesHome() {
        ProtectorActivity activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(MainActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void codeCheckRules() {
        ConfigurationManager configManager = new ConfigurationManager();
        PreferencesManager.setUkey("abc");
        assertFalse("null", configManager.isAllowed(null));
        // A stored key under four characters never matches, even when typed exactly.
        assertFalse("under 4 characters, even when it matches", configManager.isAllowed("abc"));
        PreferencesManager.setUkey("Key12");
        assertFalse(configManager.isAllowed("Key13"));
        // Key12 matches kEY12 but not Key13: the comparison ignores case, not content.
        assertTrue(configManager.isAllowed("kEY12"));
    }
}
