/*
 * Screen of toggle switches for device features whose state lives in FeaturesManager. setupUI
 * seeds each switch from FeaturesManager, or forces values by package name, before attaching
 * listeners; those initial setChecked calls therefore trigger no listener, so the matching
 * FeaturesManager setters are called directly. Each listener then writes the new state back to
 * FeaturesManager and logs it. Every time the activity starts, onStart reapplies the wallpaper and
 * the standard block through ConfigurationManager.
 */
package com.lge.livigent.lglitemdm.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.lge.livigent.lglitemdm.R;
import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.LLog;
import com.lge.livigent.lglitemdm.workers.ConfigurationManager;
import com.lge.livigent.lglitemdm.workers.FeaturesManager;

import java.util.Objects;

public class FeaturesActivity extends AppCompatActivity {

    /**
     * Assigned in setupUI, which onCreate calls right after setContentView; they are null before
     * that.
     */
    Switch emailSwitch, btSwitch, camSwitch, msgSwitch, sdcardSwitch, videoPlayerSwitch, mtpSwitch, musicPlayerSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs on every start, not only the first, so returning to the screen reapplies these
            // defaults; an exception from setStandardBlock is caught here.
            enableDefaults();
        } catch (Exception ex) {
            LLog.E(LLog.GetLogCategory(), "Error while setting default configuration");
            ex.printStackTrace();
        }
    }

    private void enableDefaults() {
        // The wallpaper has its own catch so that a failure there still lets the standard block be
        // enabled.
        try {
            ConfigurationManager.setWallpaper();
        } catch (Exception ex) {
            LLog.E(LLog.GetLogCategory(), "Error while setting wallpaper! " + ex);
            ex.printStackTrace();
        }
        ConfigurationManager.setStandardBlock(true);
    }

    private void setupUI() {
        //Switch initialization
        emailSwitch = findViewById(R.id.switch1);
        msgSwitch = findViewById(R.id.switch2);
        camSwitch = findViewById(R.id.switch3);
        sdcardSwitch = findViewById(R.id.switch4);
        btSwitch = findViewById(R.id.switch5);
        videoPlayerSwitch = findViewById(R.id.switch7);
        musicPlayerSwitch = findViewById(R.id.switch9);
        mtpSwitch = findViewById(R.id.switch8);

        //Enable music/data transfer options depending on the package
        String packageName = AppComponent.Companion.getAppContext().getPackageName();
        // The cases have no break, so execution falls through: "com.lge.livigent.lglitemdm" runs
        // all three bodies, "com.lge.livigent.gtlite" the last two, and "com.lge.livigent.yadk"
        // only the last, which checks the music switch without changing its visibility. Any other
        // package changes nothing here.
        switch (packageName) {
            case "com.lge.livigent.lglitemdm":
                musicPlayerSwitch.setChecked(true);
                musicPlayerSwitch.setVisibility(View.VISIBLE);
                FeaturesManager.setMusicPlayerAppFeatureStatus(true);
                mtpSwitch.setChecked(true);
                FeaturesManager.setMTPFeatureStatus(true);
            case "com.lge.livigent.gtlite":
                musicPlayerSwitch.setChecked(true);
                musicPlayerSwitch.setVisibility(View.VISIBLE);
                FeaturesManager.setMusicPlayerAppFeatureStatus(true);
                mtpSwitch.setChecked(true);
                FeaturesManager.setMTPFeatureStatus(true);
            case "com.lge.livigent.yadk":
                musicPlayerSwitch.setChecked(true);
                FeaturesManager.setMusicPlayerAppFeatureStatus(true);
        }

        //Features restrictions
        Context context = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(context);
        // For "com.lge.livigent.yadk" the email and video player switches are locked off and the
        // off state is stored; other packages just show the stored values.
        if (context.getPackageName().equalsIgnoreCase("com.lge.livigent.yadk")) {
            emailSwitch.setEnabled(false);
            emailSwitch.setChecked(false);
            FeaturesManager.setEmailFeatureStatus(false);
            videoPlayerSwitch.setEnabled(false);
            videoPlayerSwitch.setChecked(false);
            FeaturesManager.setVideoPlayerAppFeatureStatus(false);
        } else {
            emailSwitch.setChecked(FeaturesManager.getEmailFeatureStatus());
            videoPlayerSwitch.setChecked(FeaturesManager.getVideoPlayerAppFeatureStatus());
        }

        //Setting up switch states
        msgSwitch.setChecked(FeaturesManager.getMsgFeatureStatus());
        // Writes the stored messaging status back through its setter, so whatever that setter
        // applies runs again with the current value.
        FeaturesManager.setMsgFeatureStatus(FeaturesManager.getMsgFeatureStatus());
        LLog.D(LLog.GetLogCategory(), "Messaging preference toggle set to " + FeaturesManager.getMsgFeatureStatus());
        camSwitch.setChecked(FeaturesManager.getCameraFeatureStatus());
        sdcardSwitch.setChecked(FeaturesManager.getSDCardFeatureStatus());
        btSwitch.setChecked(FeaturesManager.getBTFeatureStatus());

        //Setting up switch listeners
        emailSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Listeners are attached only after all the setChecked calls above, so they fire on
            // user changes and on any later programmatic setChecked.
            FeaturesManager.setEmailFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "Email status: " + FeaturesManager.getEmailFeatureStatus());
        });

        msgSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setMsgFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "Msg status: " + FeaturesManager.getMsgFeatureStatus());
        });

        camSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setCameraFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "Camera Status: " + FeaturesManager.getCameraFeatureStatus());
        });

        sdcardSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setSDCardFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "SDCard Status: " + FeaturesManager.getSDCardFeatureStatus());
        });

        btSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setBTFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "BT Status: " + FeaturesManager.getBTFeatureStatus());
        });

        videoPlayerSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setVideoPlayerAppFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "Video App Status: " + FeaturesManager.getVideoPlayerAppFeatureStatus());
        });

        musicPlayerSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setMusicPlayerAppFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "Music App Status: " + FeaturesManager.getMusicPlayerAppFeatureStatus());
        });

        mtpSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            FeaturesManager.setMTPFeatureStatus(isChecked);
            LLog.E(LLog.GetLogCategory(), "Data transfer Status: " + FeaturesManager.getMTPFeatureStatus());
        });
    }
}
