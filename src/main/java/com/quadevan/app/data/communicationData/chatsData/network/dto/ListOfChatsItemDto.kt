/*
 * One chat from the chat list with its messages nested, flattened by ChatsMapper into ChatItem and
 * ChatMessage.
 */
package com.quadevan.app.data.communicationData.chatsData.network.dto

data class ListOfChatsItemDto(
    val chat_id: String,
    val is_blocked: Boolean,
    val messages: List<ChatMessageDto>,
    val third_party_number: String,
    val format_third_party_number: String,
)
