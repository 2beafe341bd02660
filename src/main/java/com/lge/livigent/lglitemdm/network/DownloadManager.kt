package com.lge.livigent.lglitemdm.network

import com.lge.livigent.lglitemdm.components.AppComponent
import com.lge.livigent.lglitemdm.components.LLog
import com.lge.livigent.lglitemdm.workers.ConfigurationManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

class DownloadManager {

    /**
     * Downloads url off the main thread into the app's files as fileName and hands it to the
     * device's installer. A missing file or a failed transfer is logged and nothing is installed.
     */
    fun download(url: String, fileName: String): Thread {
        val worker = Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        LLog.E(LLog.GetLogCategory(), "Download of $url failed: HTTP ${response.code}")
                        return@Thread
                    }
                    val file = File(AppComponent.appContext!!.filesDir, fileName)
                    file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                    LLog.D(LLog.GetLogCategory(), "Downloaded $url to ${file.absolutePath}")
                    ConfigurationManager.installApk(file)
                }
            } catch (ex: Exception) {
                LLog.E(LLog.GetLogCategory(), "Download of $url failed: $ex")
            }
        }
        worker.start()
        return worker
    }
}
