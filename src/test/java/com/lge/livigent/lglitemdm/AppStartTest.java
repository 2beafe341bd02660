/*
 * Checks what the application does on start. It becomes AppComponent's context, creates the
 * notification channel, and stores a hex device ID and an APK type. A second test checks that
 * Helper derives the APK type from the package name the current context reports.
 */
package com.lge.livigent.lglitemdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.NotifManager;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.workers.Helper;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void startStoresDeviceIdAndApkTypeOnce() {
        assertTrue(app instanceof AppComponent);
        assertSame(app, AppComponent.Companion.getAppContext());
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(NotifManager.channelNotificationConstant));
        String deviceId = PreferencesManager.getDeviceID();
        // The ID must be 1 to 12 lowercase hex digits; passing the ID as the message shows the
        // actual value on failure.
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{1,12}"));
        assertEquals("livigent", PreferencesManager.getApkType());

        ((AppComponent) app).onCreate();
        assertEquals(deviceId, PreferencesManager.getDeviceID());
    }

    @Test
    public void apkTypeFollowsThePackageFlavour() {
        // Each pair is a package name and the expected type. The uppercase entry shows the match
        // ignores case, and an unknown package falls back to the default type.
        String[][] flavours = {
                {"com.lge.livigent.gtlite", "gentech"},
                {"com.lge.livigent.approved", "approved"},
                {"com.lge.livigent.zuch", "zuch"},
                {"COM.LGE.LIVIGENT.YADK", "yadk"},
                {"com.example.other", "livigent"}};
        for (String[] flavour : flavours) {
            // flavour swaps AppComponent's context for one that reports this package;
            // resetAppState restores the real one after the test.
            flavour(flavour[0]);
            assertEquals(flavour[0], flavour[1], new Helper().getApkType());
        }
    }
}
