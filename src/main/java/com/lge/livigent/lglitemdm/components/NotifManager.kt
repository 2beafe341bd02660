/*
 * Builds and clears the app's ongoing notifications through the global AppComponent.appContext, so
 * it can only be used after AppComponent.onCreate has run. createNotificationChannels registers
 * the single channel on API 26+ at startup. getNotification only returns a notification tied to
 * that channel ID and does not post it. dismissNotifications clears every notification the app is
 * showing.
 */
package com.lge.livigent.lglitemdm.components

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class NotifManager {

    fun createNotificationChannels() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the ongoing notification channel.
            val notificationManager = AppComponent.appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // IMPORTANCE_NONE, with lights, vibration and badge turned off, keeps the channel
            // silent. The channel ID must match the one getNotification passes to the builder.
            val notificationChannel = NotificationChannel(channelNotificationConstant, channelNotificationConstantName, NotificationManager.IMPORTANCE_NONE)
            notificationChannel.description = "Customer ongoing notification"
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.setShowBadge(false) // No sticker on the launcher icon
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * icon is forced non-null, so a null icon throws, while title and content may be null.
     * setOngoing(true) with autoCancel false means the user cannot swipe or tap the notification
     * away; the cancelAll in dismissNotifications removes it.
     */
    fun getNotification(title: String?, content: String?, icon: Int?): android.app.Notification {
        val mNotification: android.app.Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotification = NotificationCompat.Builder(AppComponent.appContext!!, channelNotificationConstant)
                    .setSmallIcon(icon!!)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .build()
        }
        else {
            // Below API 26 channels do not exist, so this builder takes no channel ID.
            mNotification = NotificationCompat.Builder(AppComponent.appContext!!)
                    .setSmallIcon(icon!!)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .build()
        }

        return mNotification
    }

    fun dismissNotifications() {
        val notificationManager = AppComponent.appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    companion object {
        const val channelNotificationConstant = "com.livigent.notification.CONSTANT"
        const val channelNotificationConstantName = "Ongoing Notification"
    }
}
