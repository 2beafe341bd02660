/*
 * Device admin receiver whose static helpers give other code the app's DevicePolicyManager and
 * admin ComponentName, both built from the AppComponent context. getManager returns the manager
 * only while this component is an active admin, so a null result means either no service or an
 * inactive admin. The callbacks log admin lifecycle events, open LoadingActivity when admin is
 * enabled and forward password changes to the AdminManager service.
 */
package com.lge.livigent.lglitemdm.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.ui.LoadingActivity;
import com.lge.livigent.lglitemdm.workers.AdminManager;

import java.util.Objects;

public class DevAdmin extends DeviceAdminReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver dispatches the admin broadcasts to the callbacks below.
        super.onReceive(context, intent);
    }

    public static DevicePolicyManager getManager() {
        Context context = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(context);
        DevicePolicyManager dPM =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dPM != null) {
            if (dPM.isAdminActive(getComponent())) {
                return dPM;
            }
        }
        return null;
    }

    public static ComponentName getComponent() {
        Context context = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(context);
        return new ComponentName(context, DevAdmin.class);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        LLog.E(LLog.GetLogCategory(), "Device admin enabled!");
        Context appContext = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(appContext);
        Intent mIntent = new Intent(appContext, LoadingActivity.class);
        // setFlags replaces any existing flags first; NEW_TASK is needed because the activity is
        // started from the application context rather than an Activity, and CLEAR_TASK only takes
        // effect together with it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(mIntent);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        LLog.E(LLog.GetLogCategory(), "Device password event!");
        Context appContext = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(appContext);
        Intent mIntent = new Intent(appContext, AdminManager.class);
        mIntent.putExtra("status", "passwordEvent");
        appContext.startService(mIntent);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        LLog.E(LLog.GetLogCategory(), "Device admin disable requested!");
        // Returning null means no warning text is shown to the user before admin is disabled.
        return null;
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        LLog.E(LLog.GetLogCategory(), "Device admin disabled!");
    }
}
