package com.lge.livigent.lglitemdm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.PreferencesManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.livigent.lglitemdm.workers.FeaturesManager;
import com.lge.mdm.LGMDMManager;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import updateserver.UpdateServer;

/**
 * The app as Robolectric starts it from the manifest. Robolectric keeps the app's static state
 * between tests, so the stored preferences and the LG MDM stand-in are reset after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetAppState() throws Exception {
        AppComponent.Companion.setAppContext(app);
        PreferencesManager.INSTANCE.getPrefs().edit().clear().commit();
        staticField(FeaturesManager.class, "preferences").set(null, null);
        staticField(LGMDMManager.class, "instance").set(null, null);
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The update-server stand-in on the port of the lglitemdm.endpoint setting. */
    protected static UpdateServer startUpdateServer(Path folder) throws Exception {
        int port = URI.create(System.getProperty("lglitemdm.endpoint")).getPort();
        UpdateServer server = new UpdateServer(port, folder);
        server.start();
        return server;
    }

    protected static Path tempFolder() throws Exception {
        return Files.createTempDirectory("update-server");
    }

    /** Makes the app answer as another flavour's package. */
    protected void flavour(String packageName) {
        AppComponent.Companion.setAppContext(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        });
    }

    protected DevicePolicyManager activateAdmin() {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(DevAdmin.getComponent());
        return dpm;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (background work included), at most 10 s of
     * real time (Robolectric's clock stands still while the looper is paused).
     */
    protected static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            idle();
            LockSupport.parkNanos(20_000_000);
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
