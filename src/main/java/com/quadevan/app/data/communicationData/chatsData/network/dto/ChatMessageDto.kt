/*
 * One message inside a chat list item, whose UTC timestamp text ChatsMapper converts to device
 * time.
 */
package com.quadevan.app.data.communicationData.chatsData.network.dto

data class ChatMessageDto(
    val direction: Boolean,
    val media_type: String,
    val media_url: String,
    val message_id: Int,
    val sent: Boolean,
    val text: String,
    val timestamp: String,
)
