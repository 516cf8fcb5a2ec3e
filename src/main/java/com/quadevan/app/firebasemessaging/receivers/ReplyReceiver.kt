package com.quadevan.app.firebasemessaging.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.quadevan.app.R

class ReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Falls back to 0 when the extra is missing, so the confirmation is then posted under ID
        // 0.
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
        val remoteInput = RemoteInput.getResultsFromIntent(intent)


        // Stays empty when the intent carries no remote-input results or no "key_text_reply"
        // entry.
        var message = ""
        remoteInput?.let {
            val replyText = it.getCharSequence("key_text_reply")
            message = replyText?.toString() ?: ""
        }


        // Update the notification to show the reply was sent
        val replyNotificationBuilder = NotificationCompat.Builder(context, "quadevan.com")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("Reply sent")
            .setContentText("Your reply was sent successfully.")
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        // Posting with an ID that is already shown replaces that notification instead of adding a
        // second one.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Log.d("reply", "onReceive: "+notificationId)
        // Show the confirmation using the same ID
        notificationManager.notify(notificationId, replyNotificationBuilder.build())


    }
}
