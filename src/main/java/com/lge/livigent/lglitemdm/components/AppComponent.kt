/*
 * Application subclass that runs at process start. It publishes the application context in a
 * static field, registers the notification channel, and stores a device ID and an APK type in
 * shared preferences the first time each is missing.
 */
package com.lge.livigent.lglitemdm.components

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.lge.livigent.lglitemdm.workers.Helper

class AppComponent: Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
    }

    var preferences: SharedPreferences? = null

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext

        NotifManager().createNotificationChannels()
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this)
        } catch (ex: java.lang.Error) {
            LLog.E(LLog.GetLogCategory(), "Failed to get default shared preferences!")
        }

        if (PreferencesManager.getDeviceID() == null) {
            PreferencesManager.setDeviceID(Helper().generateAppInstanceID())
        }

        if (PreferencesManager.getApkType() == null) {
            PreferencesManager.setApkType(Helper().getApkType())
        }
    }
}
