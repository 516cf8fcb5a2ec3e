/*
 * Sends the text typed into a notification's inline reply to the number in the intent's "number"
 * extra. Once the send reports success, it replaces that notification with a "Reply sent"
 * confirmation. The send runs on an IO coroutine while goAsync keeps the broadcast open. The
 * receiver is not a Hilt entry point, so the repository is built by hand from providers taken off
 * the application's generated component.
 */
package com.quadevan.app.firebasemessaging.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.billing.ConsentStore
import app.di.AppComponentImpl
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.network.api.ChatApi
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import com.quadevan.app.data.communicationData.chatsData.repository.MessagingRepositoryImpl
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.utils.model.NetworkResources
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields 0, so the confirmation is then posted under ID 0 and not over the
        // notification that was replied to.
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
        val remoteInput = RemoteInput.getResultsFromIntent(intent)


        // Stays empty when the intent has no RemoteInput results or no "key_text_reply" entry, and
        // the send below still goes ahead with that empty text.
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

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Log.d("reply", "onReceive: "+notificationId)
        // The reply goes out through the messaging repository; the confirmation follows the send.
        val c = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponentImpl
        val db = c.communicationDataBaseProvider.get() as CommunicationDataBase
        val repository = MessagingRepositoryImpl(context.applicationContext, c.userInfoDao, db, db.chatDao,
            c.chatApiProvider.get() as ChatApi, c.consentStoreProvider.get() as ConsentStore)
        // goAsync lets onReceive return while the coroutine works. pending.finish releases the
        // broadcast, so it sits after collect has drained the whole flow.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            // Only a NetworkResources.Success emission posts the confirmation; other results are
            // passed over. A missing "number" extra sends to an empty string.
            repository.sendMessage(MessageToSend(intent.getStringExtra("number") ?: "", message)).collect { result ->
                // Show the confirmation using the same ID
                if (result is NetworkResources.Success) notificationManager.notify(notificationId, replyNotificationBuilder.build())
            }
            pending.finish()
        }


    }
}
