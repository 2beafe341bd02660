/*
 * Typed get and set wrapper over the app's default SharedPreferences, plus a connectivity check.
 * Every setter writes with apply(), so later gets in this process see the change at once while the
 * disk write happens in the background. Getters return false or null for keys never set.
 */
package com.lge.livigent.lglitemdm.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.preference.PreferenceManager

@SuppressLint("StaticFieldLeak")
object PreferencesManager {

    /**
     * This is read once, when the object is first used, so AppComponent.appContext must already be
     * set; AppComponent.onCreate sets it before its first PreferencesManager call.
     */
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppComponent.appContext)

    @JvmStatic
    fun getFirstRun(): Boolean {
        return prefs.getBoolean(Preferences.FIRST_BOOT, false)
    }

    @JvmStatic
    fun setFirstRun(value: Boolean) {
        prefs.edit().putBoolean(Preferences.FIRST_BOOT, value).apply()
    }

    @JvmStatic
    fun getInitialConfig(): Boolean {
        return prefs.getBoolean(Preferences.INITIAL_CONFIG, false)
    }

    @JvmStatic
    fun setInitialConfig(value: Boolean) {
        prefs.edit().putBoolean(Preferences.INITIAL_CONFIG, value).apply()
    }

    @JvmStatic
    fun getApkType(): String? {
        return prefs.getString(Preferences.APK_TYPE, null)
    }

    @JvmStatic
    fun setApkType(value: String?) {
        // Passing null removes the key, so a later getApkType returns null again; the same holds
        // for the other string setters.
        prefs.edit().putString(Preferences.APK_TYPE, value).apply()
    }

    @JvmStatic
    fun getDeviceID(): String? {
        return prefs.getString(Preferences.DEVICE_ID, null)
    }

    @JvmStatic
    fun setDeviceID(value: String?) {
        prefs.edit().putString(Preferences.DEVICE_ID, value).apply()
    }

    @JvmStatic
    fun getUkey(): String? {
        return prefs.getString(Preferences.UKEY, null)
    }

    @JvmStatic
    fun setUkey(value: String?) {
        prefs.edit().putString(Preferences.UKEY, value).apply()
    }

    @JvmStatic
    fun isOnline(): Boolean {
        return isDeviceOnline()
    }

    /**
     * Reports false when there is no active network; otherwise it returns that network's
     * isConnected state.
     */
    private fun isDeviceOnline(): Boolean {
        val connManager = AppComponent.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        return if (networkInfo != null) {
            networkInfo.isConnected
        } else {
            false
        }
    }

}
