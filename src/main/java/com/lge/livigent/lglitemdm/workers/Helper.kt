/*
 * Shared utilities that all work through the app-wide context in AppComponent: an
 * installed-package lookup, a random instance identifier, navigation to one of the app's screens,
 * and a variant label chosen from the running package's name. The class holds no state of its own.
 */
package com.lge.livigent.lglitemdm.workers

import android.content.Intent
import com.lge.livigent.lglitemdm.components.AppComponent
import com.lge.livigent.lglitemdm.components.LLog
import com.lge.livigent.lglitemdm.components.Preferences
import com.lge.livigent.lglitemdm.ui.InitialSetup
import com.lge.livigent.lglitemdm.ui.MainActivity
import com.lge.livigent.lglitemdm.ui.NoInternet
import java.math.BigInteger
import java.security.SecureRandom

class Helper {
    fun isAppInstalled(@Suppress("SameParameterValue") target: String): Boolean {
        // A null context or package manager makes the chain yield null, so the loop is skipped and
        // the result is false.
        AppComponent.appContext?.packageManager?.getInstalledApplications(0)?.forEach {
            if (it.packageName == target) return true
        }
        return false
    }

    fun generateAppInstanceID(): String {
        val random = SecureRandom()
        // This is a uniform value from 0 to 2^48 - 1 written in lowercase hex without leading
        // zeros, so the ID has at most 12 characters and can be shorter; for example, the value
        // 4095 gives "fff".
        return BigInteger(48, random).toString(16)
    }


    fun goNext(where: Preferences.Views) {
        // The when is exhaustive over the enum, so a new Views value will not compile until it
        // gets a branch here.
        val nextIntent: Intent = when (where) {
            Preferences.Views.Dashboard -> {
                Intent(AppComponent.appContext, MainActivity::class.java)
            }

            Preferences.Views.NoInternet -> {
                Intent(AppComponent.appContext, NoInternet::class.java)
            }

            Preferences.Views.InitialSetup -> {
                Intent(AppComponent.appContext, InitialSetup::class.java)
            }
        }
        // The start goes through appContext rather than an activity, and NEW_TASK is what lets an
        // activity start from a non-Activity context.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppComponent.appContext?.startActivity(nextIntent)
    }

    fun getApkType(): String {
        // The checks ignore case and run in a fixed order, and the first match wins. A null
        // context or any other name falls through to the default label.
        if (AppComponent.appContext?.packageName.equals("com.lge.livigent.gtlite", true)) {
            LLog.D(LLog.GetLogCategory(), "GT DETECTED!")
            return "gentech"
        }
        if (AppComponent.appContext?.packageName.equals("com.lge.livigent.approved", true)) {
            LLog.D(LLog.GetLogCategory(), "APPROVED DETECTED!")
            return "approved"
        }
        if (AppComponent.appContext?.packageName.equals("com.lge.livigent.zuch", true)) {
            LLog.D(LLog.GetLogCategory(), "ZUCH DETECTED!")
            return "zuch"
        }
        if (AppComponent.appContext?.packageName.equals("com.lge.livigent.yadk", true)) {
            LLog.D(LLog.GetLogCategory(), "YADK DETECTED!")
            return "yadk"
        }
        return "livigent"
    }
}
