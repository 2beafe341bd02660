/*
 * Handles device-admin events that arrive as start intents carrying a "status" extra.
 * "adminEnabled" leads to adminPermissionEnabled and "passwordEvent" leads to pinEvent. Both paths
 * first load the DevicePolicyManager and admin ComponentName from DevAdmin into static fields. The
 * admin path opens FeaturesActivity for most of the package ids it checks, but for one it applies
 * defaults and reboots the device. The password path clears the screen lock when the keyguard
 * reports it is secure. Like ActionsManager, each start runs in the foreground, dismisses
 * notifications and stops itself.
 */
package com.lge.livigent.lglitemdm.workers;

import android.app.KeyguardManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.components.NotifManager;
import com.lge.livigent.lglitemdm.receivers.DevAdmin;
import com.lge.livigent.lglitemdm.ui.FeaturesActivity;

import java.util.Objects;

public class AdminManager extends Service {

    /**
     * The static fields are reloaded on every createComponents call. This lets the static
     * disablePinLock work when called from outside a running service.
     */
    private static DevicePolicyManager dPM;
    private static ComponentName devAdmComponent;

    /**
     * Holds the outcome of the latest resetPassword call. It is visible to the rest of the
     * package.
     */
    static boolean result;

    /**
     * The system creates services through a public no-argument constructor.
     */
    public AdminManager(){
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LLog.D(LLog.GetLogCategory(),"AdminManager started ...");
        startForeground(1,new NotifManager().getNotification(getString(R.string.coreContent),
                getString(R.string.permanentNotif),R.drawable.notification_empty));
        // A null intent throws here. It is caught and logged, so the service still stops
        // normally.
        try{
            Bundle extras = intent.getExtras();
            if(extras != null){
                // A status that is missing or matches neither value is ignored, and the service
                // still stops.
                String status = extras.getString("status");
                if(status!=null && status.equals("adminEnabled")) {
                    LLog.D(LLog.GetLogCategory(), "Got admin event...");
                    adminPermissionEnabled();
                }
                if(status!=null && status.equals("passwordEvent")) {
                    LLog.D(LLog.GetLogCategory(), "Got passwd event...");
                    pinEvent();
                }
            }

        } catch (Exception e){
            LLog.E(LLog.GetLogCategory(),"Exception caught: "+e);
            e.printStackTrace();
        }
        try {
            new NotifManager().dismissNotifications();
        }
        catch (Exception e){
            LLog.E(LLog.GetLogCategory(),"Error while removing notifications");
        }
        stopSelf();
        // The service has stopped itself, so the system is not asked to restart it.
        return START_NOT_STICKY;
    }
    private static void createComponents(){
        dPM = DevAdmin.getManager();
        devAdmComponent = DevAdmin.getComponent();
    }
    private void pinEvent(){
        createComponents();
        // If the keyguard is no longer secure, the lock was already removed, so the event is only
        // logged.
        if (isDeviceSecure()) {
            disablePinLock();
        } else
            LLog.D(LLog.GetLogCategory(),"User manually removed pin!");
    }
    /**
     * The minimum length is set to 0 first so the policy allows the empty password passed to
     * resetPassword next. The toast is shown only when the reset returns true.
     */
    public static void disablePinLock(){
        createComponents();
        dPM.setPasswordMinimumLength(devAdmComponent, 0);
        result = dPM.resetPassword("",DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
        LLog.D(LLog.GetLogCategory(),"Password reset change result: "+result);
        if (result) {
            Toast.makeText(Objects.requireNonNull(AppComponent.Companion.getAppContext()), "Pin is controlled by server policy!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * NEW_TASK is required to start an activity from a non-activity context. Together with
     * CLEAR_TASK it replaces any existing task, so FeaturesActivity opens as the only screen.
     * Package ids that match no check below only reload the components.
     */
    private void adminPermissionEnabled(){
        createComponents();
        Intent intent = new Intent(Objects.requireNonNull(AppComponent.Companion.getAppContext()), FeaturesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The first two package ids share this branch. The "approved" id applies defaults instead
        // of opening the activity.
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm") ||
                Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.gtlite")) {
            LLog.D(LLog.GetLogCategory(), "GT DETECTED!");
            Objects.requireNonNull(AppComponent.Companion.getAppContext()).startActivity(intent);
        }
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.approved")){
            LLog.D(LLog.GetLogCategory(), "APPROVED DETECTED!");
            enableDefaults();
        }
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.zuch")){
            LLog.D(LLog.GetLogCategory(),"ZUCH DETECTED!");
            Objects.requireNonNull(AppComponent.Companion.getAppContext()).startActivity(intent);
        }
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.yadk")){
            LLog.D(LLog.GetLogCategory(),"YADK DETECTED!");
            Objects.requireNonNull(AppComponent.Companion.getAppContext()).startActivity(intent);
        }
    }
    /**
     * A wallpaper failure is caught so that the standard block is still set before the reboot.
     */
    private void enableDefaults(){
        try{
            ConfigurationManager.setWallpaper();
        } catch (Exception e){
            LLog.E(LLog.GetLogCategory(), "Error while setting wallpaper! "+e);
            e.printStackTrace();
        }
        ConfigurationManager.setStandardBlock(true);
        ConfigurationManager.rebootDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LLog.D(LLog.GetLogCategory(),"AdminManager terminated");
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * KeyguardManager.isDeviceSecure exists only from API 23. Below that this returns false, so
     * pinEvent treats the lock as already removed.
     */
    public static boolean isDeviceSecure() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) Objects.requireNonNull(AppComponent.Companion.getAppContext()).getSystemService(Context.KEYGUARD_SERVICE);

            if (keyguardManager != null) {
                if (keyguardManager.isDeviceSecure()) {
                    LLog.D(LLog.GetLogCategory(), "Pin active!");
                }
                else LLog.D(LLog.GetLogCategory(), "Pin not active!");

                return keyguardManager.isDeviceSecure();
            }
        }
        return false;
    }
}
