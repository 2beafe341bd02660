/*
 * On each broadcast it reloads the device policy manager and admin component into static fields,
 * then acts only when this app is an active device admin: it turns off the PIN lock if the device
 * is secured, starts the ActionsManager foreground service and downloads update.apk. Otherwise it
 * shows a toast asking for admin activation.
 */
package com.lge.livigent.lglitemdm.receivers;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.components.Preferences;
import com.lge.livigent.lglitemdm.network.DownloadManager;
import com.lge.livigent.lglitemdm.workers.ActionsManager;
import com.lge.livigent.lglitemdm.workers.AdminManager;

import java.util.Objects;

public class BootUp extends BroadcastReceiver {

    private static DevicePolicyManager dPM;
    private static ComponentName devAdmComponent;

    @Override
    public void onReceive(Context context, Intent intent) {
        LLog.D(LLog.GetLogCategory(), "System up and running!");
        // Reloaded on every broadcast, so a change in admin state since the previous broadcast is
        // picked up.
        createComponents();
        try {
            // dPM comes from DevAdmin.getManager, which yields null when admin is not active; that
            // case asks for admin rights below.
            if (dPM != null && dPM.isAdminActive(devAdmComponent)){
                if (AdminManager.isDeviceSecure()){
                    AdminManager.disablePinLock();
                }
                //Try to start "ActionsManager" service
                context = AppComponent.Companion.getAppContext();
                Objects.requireNonNull(context);
                Intent mIntent = new Intent(context, ActionsManager.class);
                ContextCompat.startForegroundService(context, mIntent);
                // The URL is PARAM_DOWNLOAD_PATH followed by the package name and "/update.apk",
                // for example that path plus "com.lge.livigent.lglitemdm/update.apk".
                String updateUrl = Preferences.PARAM_DOWNLOAD_PATH+context.getPackageName()+"/update.apk";
                DownloadManager downloadManager = new DownloadManager();
                downloadManager.download(updateUrl, "update.apk");
            }else {
                context = AppComponent.Companion.getAppContext();
                Objects.requireNonNull(context);
                Toast.makeText(context, "Please activate the filter as device admin!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Any exception in either branch, including one from the service start or the
            // download, is reported with this same message.
            LLog.E(LLog.GetLogCategory(), "Not active admin!");
            ex.printStackTrace();
        }
    }

    public static void createComponents() {
        dPM = DevAdmin.getManager();
        devAdmComponent = DevAdmin.getComponent();
    }
}
