/*
 * Fingerprints an installed package's signing certificate with a named digest algorithm, and reads
 * or writes a set of strings under one key in the app's shared preferences.
 */
package com.lge.livigent.lglitemdm.workers

import android.content.pm.PackageManager
import com.lge.livigent.lglitemdm.components.AppComponent
import com.lge.livigent.lglitemdm.components.LLog
import com.lge.livigent.lglitemdm.components.Preferences
import com.lge.livigent.lglitemdm.components.PreferencesManager
import okhttp3.internal.and
import java.security.MessageDigest

class SignatureManager {
    /**
     * pack is the package name and key is the algorithm name passed to MessageDigest.getInstance.
     * Any failure, such as an unknown package or algorithm, is logged and yields an empty string,
     * and so does a package with no signatures.
     */
    fun get(pack: String, key: String): String {
        try {
            val signatures = (AppComponent.appContext?.packageManager?.getPackageInfo(
                pack,
                PackageManager.GET_SIGNATURES
            ))?.signatures!!
            // Only the first signature is fingerprinted
            for (item in signatures) {
                val messageDigest = MessageDigest.getInstance(key)
                messageDigest.update(item.toByteArray())

                val mdbyte = messageDigest.digest()
                val hexString = StringBuilder()
                for (i in mdbyte.indices) {
                    if (i != 0) hexString.append(":")
                    // Masking with 0xff turns the signed byte into 0..255, so -1 becomes 255.
                    // Values up to 0xf get a leading 0, so the bytes 0x0A and 0xFF give "0a:ff".
                    val byteVal = mdbyte[i] and 0xff

                    if (byteVal <= 0xf) {
                        hexString.append("0")
                    }
                    hexString.append(Integer.toHexString(byteVal))
                }
                return hexString.toString()
            }
        } catch (e: Exception) {
            LLog.E(LLog.GetLogCategory(), "Error")
        }
        return ""
    }

    fun getSignatures(): MutableSet<String>? {
        // A missing entry yields a new empty set.
        return PreferencesManager.prefs.getStringSet(Preferences.SIGNATURES, mutableSetOf<String>())
    }

    fun setSignatures(value: MutableSet<String>) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        PreferencesManager.prefs.edit().putStringSet(Preferences.SIGNATURES, value).apply()
    }
}
