/*
 * Gates the app's first run: each time the screen starts it checks a stored setup flag and then
 * forwards to the dashboard, forwards to a no-connection screen, or asks the server for data in
 * the background. Navigation goes through Helper.goNext, and a successful server reply is saved in
 * PreferencesManager so that later starts skip the request.
 */
package com.lge.livigent.lglitemdm.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lge.livigent.lglitemdm.R
import com.lge.livigent.lglitemdm.components.AppComponent
import com.lge.livigent.lglitemdm.components.LLog
import com.lge.livigent.lglitemdm.components.Preferences
import com.lge.livigent.lglitemdm.components.PreferencesManager
import com.lge.livigent.lglitemdm.network.NetworkManager
import com.lge.livigent.lglitemdm.network.NetworkResponse
import com.lge.livigent.lglitemdm.workers.Helper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InitialSetup : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_setup)
    }

    /**
     * This runs on every start, not only on creation, so returning to this screen repeats the
     * check and, while setup is unfinished and the device is online, repeats the request.
     */
    override fun onStart() {
        super.onStart()
        // When already done : Continue with home screen
        val status = PreferencesManager.getInitialConfig()
        if (status) {
            Helper().goNext(Preferences.Views.Dashboard)
            finish()
        } else {
            if (PreferencesManager.isOnline()) {
                // The request runs on the IO dispatcher so the main thread is not blocked, and the
                // activity stays open while it waits.
                GlobalScope.launch(Dispatchers.IO) {
                    val resultFromServer: NetworkResponse = NetworkManager().updateData()!!
                    LLog.D(LLog.GetLogCategory(), "Got result: $resultFromServer")
                    // Any status other than the two matched ones leaves the screen as it is and
                    // shows no message.
                    when (resultFromServer.status) {
                        "error" -> {
                            // Toasts can only be shown from a thread with a Looper
                            withContext(Dispatchers.Main) {
                                Toast.makeText(AppComponent.appContext!!, "Please try again later!", Toast.LENGTH_SHORT).show()
                            }
                        }
                        "success" -> {
                            // The key is saved before the flag, so any start that sees the flag
                            // set also finds the key.
                            PreferencesManager.setUkey(resultFromServer.key)
                            PreferencesManager.setInitialConfig(true)
                            Helper().goNext(Preferences.Views.Dashboard)
                        }
                        else -> {}
                    }
                }
            } else {
                Helper().goNext(Preferences.Views.NoInternet)
                finish()
            }
        }
    }
}
