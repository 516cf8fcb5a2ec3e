/*
 * Room relation pairing a ChatItem with the ChatMessage rows that share its chatId, loading only
 * the projected columns.
 */
package com.quadevan.app.data.communicationData.chatsData.local.tablesRelation

import androidx.room.Embedded
import androidx.room.Relation
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage

/**
 * The relation declares no ordering, and lastMessage is null when no message row has this chatId.
 */
data class ChatWithLastMessage(
    @Embedded val chatItem: ChatItem,
    @Relation(
        entity = ChatMessage::class,
        parentColumn = "chatId",
        entityColumn = "chatId",
        projection = ["messageId", "text", "timestamp", "direction", "mediaType", "mediaUrl", "mediaLocalPath", "sent", "status"],
    )
    val lastMessage: ChatMessage?,
)
