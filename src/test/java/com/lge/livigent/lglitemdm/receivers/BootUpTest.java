/*
 * Sends ACTION_BOOT_COMPLETED with and without an active device admin, against an UpdateServer
 * that serves a small APK from a temporary folder. With an admin, the device password is cleared,
 * ActionsManager is started, and the served update is downloaded into the app's files and handed
 * to LGMDMManager for install. Without an admin, only a toast appears and no service starts. A
 * direct DownloadManager call checks that a file the server lacks is neither saved nor installed.
 */
package com.lge.livigent.lglitemdm.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.lge.livigent.lglitemdm.AppTestBase;
import com.lge.livigent.lglitemdm.components.Preferences;
import com.lge.livigent.lglitemdm.network.DownloadManager;
import com.lge.livigent.lglitemdm.workers.ActionsManager;
import com.lge.mdm.LGMDMManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

public class BootUpTest extends AppTestBase {

    /**
     * Payload compared byte for byte with the downloaded file to prove the transfer copied it
     * whole.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 42};
    private static UpdateServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path folder = tempFolder();
        // The boot test expects this package's update to be fetched from this path under the
        // served folder.
        Path apk = folder.resolve("dl/lge/com.lge.livigent.lglitemdm/update.apk");
        Files.createDirectories(apk.getParent());
        Files.write(apk, APK);
        // One server is shared by the whole class, on the port taken from the lglitemdm.endpoint
        // property; stopServer stops it after the last test.
        server = startUpdateServer(folder);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bootWithAdminClearsPinStartsActionsAndInstallsUpdate() throws Exception {
        DevicePolicyManager dpm = activateAdmin();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle runs the receiver and any work it posted to the main looper. The download runs on
        // its own thread, so the install is awaited with waitFor below.
        idle();

        // An empty last-set password shows the receiver reset the PIN on a device reported as
        // secure.
        assertEquals("", shadowOf(dpm).getLastSetPassword());
        assertEquals(ActionsManager.class.getName(), className(shadowOf(app).getNextStartedService()));
        List<String> installed = LGMDMManager.getInstance().getInstalledApks();
        // Polls for up to about 10 s of real time until the download thread has passed a file to
        // the installer.
        waitFor(() -> !installed.isEmpty());
        File apk = new File(app.getFilesDir(), "update.apk");
        assertEquals(apk.getAbsolutePath(), installed.get(0));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void bootWithoutAdminAsksForIt() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals("Please activate the filter as device admin!", ShadowToast.getTextOfLatestToast());
        // No service is started: without an admin, the receiver stops after the toast.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void missingUpdateIsNotInstalled() throws Exception {
        // join blocks until the download thread ends, so the checks below see its final state.
        // With nothing at this path, download returns before creating the file and before
        // installing.
        new DownloadManager().download(Preferences.PARAM_DOWNLOAD_PATH + "com.example.none/update.apk", "missing.apk").join();
        assertTrue(LGMDMManager.getInstance().getInstalledApks().isEmpty());
        assertFalse(new File(app.getFilesDir(), "missing.apk").exists());
    }
}
