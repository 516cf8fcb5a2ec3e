/*
 * Handles a decline broadcast by cancelling one notification and deleting every notification
 * channel whose id contains incoming_calls.
 */
package com.quadevan.app.presentation.incommingcall.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DeclineCallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Cancels only the untagged notification with id 1024.
        notificationManager.cancel(1024)

        // Listing channels requires API 26 or later.
        val channels = notificationManager.notificationChannels

        channels.forEach { channel ->
            if (channel.id.contains("incoming_calls")) {
                notificationManager.deleteNotificationChannel(channel.id)
            }
        }
    }
}
