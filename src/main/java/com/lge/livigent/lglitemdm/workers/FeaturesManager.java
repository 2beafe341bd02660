/*
 * Stores and reads on/off feature switches and two status flags in the app's default
 * SharedPreferences, all through static methods. Every method loads the preferences lazily, so no
 * setup call is needed first, though the AppComponent context must already exist. Setters use
 * apply(), which updates the in-memory value at once and writes to disk later, so a getter called
 * right afterward sees the new value. When a key is unset, getters fall back to a default, and for
 * several switches that default depends on the app's package name.
 */
package com.lge.livigent.lglitemdm.workers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;
import com.lge.livigent.lglitemdm.components.AppComponent;
import com.lge.livigent.lglitemdm.components.Preferences;

import java.util.Objects;

public class FeaturesManager {

    /**
     * If nothing injects this static field, the first call to any method fills it through
     * createComponents.
     */
    @Inject
    static SharedPreferences preferences;

    private static void createComponents(){
        preferences = PreferenceManager.getDefaultSharedPreferences(Objects.requireNonNull(AppComponent.Companion.getAppContext()));
    }
    public static void setEmailFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_EMAIL_SWITCH,status).apply();
    }
    public static boolean getEmailFeatureStatus(){
        if(preferences == null)
            createComponents();
        // With no stored value, the two matching package ids get false and all others get true.
        // Once a value is stored, it wins for every package.
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.zuch") ||
                Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.yadk"))
            return preferences.getBoolean(Preferences.FEATURE_EMAIL_SWITCH,false);
        return preferences.getBoolean(Preferences.FEATURE_EMAIL_SWITCH,true);
    }
    public static void setMsgFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_MESSAGING_SWITCH,status).apply();
    }
    public static boolean getMsgFeatureStatus(){
        if(preferences == null)
            createComponents();
        // Only one package id defaults to off here, and the camera switch below follows the same
        // rule.
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.zuch"))
            return preferences.getBoolean(Preferences.FEATURE_MESSAGING_SWITCH,false);
        return preferences.getBoolean(Preferences.FEATURE_MESSAGING_SWITCH,true);
    }
    public static void setCameraFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_CAMERA_SWITCH,status).apply();
    }
    public static boolean getCameraFeatureStatus(){
        if(preferences == null)
            createComponents();
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.zuch"))
            return preferences.getBoolean(Preferences.FEATURE_CAMERA_SWITCH,false);
        return preferences.getBoolean(Preferences.FEATURE_CAMERA_SWITCH,true);
    }
    public static void setSDCardFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_SDCARD_SWITCH,status).apply();
    }
    public static boolean getSDCardFeatureStatus(){
        if(preferences == null)
            createComponents();
        // The SD card switch defaults to off for a different package id than the messaging and
        // camera switches do.
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.yadk"))
            return preferences.getBoolean(Preferences.FEATURE_SDCARD_SWITCH,false);
        return preferences.getBoolean(Preferences.FEATURE_SDCARD_SWITCH,true);
    }
    public static void setBTFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_BT_SWITCH,status).apply();
    }
    public static boolean getBTFeatureStatus(){
        if(preferences == null)
            createComponents();
        // The Bluetooth switch defaults to on for every package.
        return preferences.getBoolean(Preferences.FEATURE_BT_SWITCH,true);
    }
    public static void setVideoPlayerAppFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_VIDEO_PLAYER_APP,status).apply();
    }
    public static boolean getVideoPlayerAppFeatureStatus(){
        if(preferences == null)
            createComponents();
        // The video player switch defaults to off for the same two package ids as email.
        if(Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.zuch") ||
                Objects.requireNonNull(AppComponent.Companion.getAppContext()).getPackageName().equalsIgnoreCase("com.lge.livigent.yadk"))
            return preferences.getBoolean(Preferences.FEATURE_VIDEO_PLAYER_APP,false);
        return preferences.getBoolean(Preferences.FEATURE_VIDEO_PLAYER_APP,true);
    }
    /**
     * The parameter is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed for putBoolean.
     */
    public static void setAdmin(Boolean admin){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.ACTIVE_ADMIN,admin).apply();
    }
    public static boolean getAdmin(){
        if(preferences == null)
            createComponents();
        return preferences.getBoolean(Preferences.ACTIVE_ADMIN,false);
    }
    /**
     * The pin-removed flag is package-private, so only classes in this package read or write it.
     */
    static void setPinRemoved(boolean removed){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.PIN_STATUS,removed).apply();
    }
    static boolean getPinRemoved(){
        if(preferences == null)
            createComponents();
        return preferences.getBoolean(Preferences.PIN_STATUS,false);
    }
    public static void setMTPFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_MTP_APP,status).apply();
    }
    public static boolean getMTPFeatureStatus(){
        if(preferences == null)
            createComponents();
        // MTP defaults to off for every package, unlike most of the other switches.
        return preferences.getBoolean(Preferences.FEATURE_MTP_APP,false);
    }
    public static void setMusicPlayerAppFeatureStatus(boolean status){
        if(preferences == null)
            createComponents();
        preferences.edit().putBoolean(Preferences.FEATURE_MUSIC_PLAYER_APP,status).apply();
    }
    public static boolean getMusicPlayerAppFeatureStatus(){
        if(preferences == null)
            createComponents();
        // The music player switch defaults to on for every package.
        return preferences.getBoolean(Preferences.FEATURE_MUSIC_PLAYER_APP,true);
    }
}
