/*
 * Runs one setup pass each time the service is started. It goes to the foreground, then branches
 * on the persistent first-run flag in PreferencesManager. On the first run it turns off the
 * standard block and the feature group that matches this app's package name, all through
 * ConfigurationManager. On later runs it asks ConfigurationManager to check integrity instead.
 * Either way it then dismisses notifications and stops itself, so the work happens once per start.
 */
package com.lge.livigent.lglitemdm.workers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.components.NotifManager;
import com.lge.livigent.lglitemdm.components.PreferencesManager;

import java.util.Objects;

public class ActionsManager extends Service {

    @Override
    public void onCreate() {
        LLog.D(LLog.GetLogCategory(),"ActionsManager started");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service goes to the foreground before any work, with notification id 1, the same id
        // AdminManager uses.
        startForeground(1,new NotifManager().getNotification(getString(R.string.coreContent),
                getString(R.string.permanentNotif),R.drawable.notification_empty));
        // PreferencesManager.getFirstRun() stays false until the first-run branch has finished,
        // which then sets it to true.
        if(!PreferencesManager.getFirstRun()){
            LLog.D(LLog.GetLogCategory(),"First run!");
            ConfigurationManager.setStandardBlock(false);
            // These are separate ifs, not else-ifs, but a package name can match at most one of
            // them. A package that matches none only has the standard block cleared.
            if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.lglitemdm"))
                ConfigurationManager.setUserFeaturesBlock(false);
            if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.gtlite"))
                ConfigurationManager.setUserFeaturesBlock(false);
            if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.approved"))
                ConfigurationManager.setApprovedLinkFeatures(false);
            if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.zuch")) {
                ConfigurationManager.setZuchFeatures(false);
                ConfigurationManager.setZuchExtraFeatures(false);
            }
            if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.yadk"))
                ConfigurationManager.setYadkFeatures(false);
            // The flag is written only after every reset above. If one of those calls throws, the
            // flag stays false and the next start repeats the first-run branch.
            PreferencesManager.setFirstRun(true);
        }
        else{
            LLog.D(LLog.GetLogCategory(),"Checking integrity!");
            ConfigurationManager.checkIntegrity();
        }
        // A failure while dismissing is logged and swallowed so that stopSelf below still runs.
        try {
            new NotifManager().dismissNotifications();
        }
        catch (Exception e){
            LLog.E(LLog.GetLogCategory(),"Error while removing notifications");
        }
        // After stopping itself it returns Service's default start mode, unlike AdminManager,
        // which returns START_NOT_STICKY.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LLog.D(LLog.GetLogCategory(),"ActionsManager terminated");
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
