/*
 * Room entity that stores one message per row in tbl_chat_message, keyed by an Int messageId. No
 * foreign key is declared on chatId.
 */
package com.quadevan.app.data.communicationData.chatsData.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus

/**
 * mediaLocalPath and status are vars, and status defaults to MessageStatus.SENT, so a message
 * built without a status starts as SENT.
 */
@Entity(tableName = "tbl_chat_message")
data class ChatMessage(
    @PrimaryKey val messageId : Int,
    val chatId: String,
    val direction: Boolean,
    val mediaType: String?,
    val mediaUrl: String?,
    var mediaLocalPath: String?,
    val sent: Boolean,
    val text: String,
    val timestamp: String,
    var status: MessageStatus = MessageStatus.SENT
)
