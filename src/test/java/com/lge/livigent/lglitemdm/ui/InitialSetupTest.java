/*
 * Covers InitialSetup's branches against a local UpdateServer. A new install registers, stores the
 * returned key and sets the initial-config flag before opening MainActivity. An error answer or an
 * unreachable server shows a toast and stores nothing. No network opens NoInternet, and an already
 * configured device goes straight to MainActivity without contacting the server. NoInternet's
 * retry button is checked to lead back to InitialSetup.
 */
package com.lge.livigent.lglitemdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.Preferences;
import com.lge.livigent.lglitemdm.components.PreferencesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

public class InitialSetupTest extends AppTestBase {

    private static UpdateServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // An empty folder is enough because these tests only use the registration request, not
        // downloads.
        server = startUpdateServer(tempFolder());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The request runs off the main thread, so the next activity only appears after waitFor has
     * idled the looper long enough. The one-element array lets the lambda hand back the intent it
     * found.
     */
    private Intent awaitActivity() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextActivity()) != null);
        return next[0];
    }

    @Test
    public void newInstallRegistersStoresKeyAndOpensDashboard() throws Exception {
        Robolectric.buildActivity(InitialSetup.class).setup();
        assertEquals(MainActivity.class.getName(), className(awaitActivity()));
        assertTrue(PreferencesManager.getInitialConfig());
        // keyOf gives the key the server issued for that device ID, so the stored key must come
        // from the server's answer.
        assertEquals(server.keyOf(PreferencesManager.getDeviceID()), PreferencesManager.getUkey());
    }

    @Test
    public void errorAnswerOrNoServerShowsTryAgain() throws Exception {
        // NetworkManager sends an empty deviceID when none is stored.
        PreferencesManager.setDeviceID(null); // the server answers {"status":"error"}
        Robolectric.buildActivity(InitialSetup.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Please try again later!", ShadowToast.getTextOfLatestToast());

        String endpoint = Preferences.ENDPOINT;
        // Nothing is expected to listen on port 1, so the request fails, NetworkManager catches it
        // and returns status error, the same path as the error answer.
        Preferences.ENDPOINT = "http://127.0.0.1:1/";
        try {
            Robolectric.buildActivity(InitialSetup.class).setup();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            Preferences.ENDPOINT = endpoint;
        }
        assertEquals("Please try again later!", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesManager.getUkey());
        assertFalse(PreferencesManager.getInitialConfig());
        assertNull(nextActivity());
    }

    @Test
    public void offlineOpensNoInternet() {
        // With no active network, InitialSetup treats the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InitialSetup activity = Robolectric.buildActivity(InitialSetup.class).setup().get();
        assertEquals(NoInternet.class.getName(), className(nextActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setUpDeviceOpensDashboardWithoutRequest() {
        PreferencesManager.setInitialConfig(true);
        InitialSetup activity = Robolectric.buildActivity(InitialSetup.class).setup().get();
        assertEquals(MainActivity.class.getName(), className(nextActivity()));
        assertTrue(activity.isFinishing());
        // keyOf returns null because the server never received a registration for this device.
        assertNull(server.keyOf(PreferencesManager.getDeviceID()));
    }

    @Test
    public void noInternetRetryGoesBackToSetup() {
        NoInternet activity = Robolectric.buildActivity(NoInternet.class).setup().get();
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(InitialSetup.class.getName(), className(nextActivity()));
        assertTrue(activity.isFinishing());
    }
}
