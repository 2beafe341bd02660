package com.lge.livigent.lglitemdm.network

import com.lge.livigent.lglitemdm.components.LLog
import com.lge.livigent.lglitemdm.components.Preferences
import com.lge.livigent.lglitemdm.components.PreferencesManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class NetworkManager {

    /**
     * Registers this device (ID and APK type stored by AppComponent) with the update server and
     * returns its answer. Blocking: call it off the main thread. A server that cannot be reached
     * or answers nonsense gives status "error".
     */
    fun updateData(): NetworkResponse? {
        val body = FormBody.Builder()
                .add("deviceID", PreferencesManager.getDeviceID() ?: "")
                .add("apkType", PreferencesManager.getApkType() ?: "")
                .build()
        val request = Request.Builder().url(Preferences.ENDPOINT).post(body).build()
        return try {
            OkHttpClient().newCall(request).execute().use { response ->
                val json = JSONObject(response.body!!.string())
                NetworkResponse(json.getString("status"), json.optString("key", null))
            }
        } catch (ex: Exception) {
            LLog.E(LLog.GetLogCategory(), "Update request failed: $ex")
            NetworkResponse("error", null)
        }
    }
}
