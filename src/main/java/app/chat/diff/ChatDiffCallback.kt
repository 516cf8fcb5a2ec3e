/*
 * Tells DiffUtil how ChatWithLastMessage rows relate: the same chatId means the same row, and full
 * equality decides whether that row must be rebound.
 */
package app.chat.diff

import androidx.recyclerview.widget.DiffUtil

class ChatDiffCallback : DiffUtil.ItemCallback<com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage>() {

    override fun areItemsTheSame(
        oldItem: com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage,
        newItem: com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
    ): Boolean {

        // Identity is the chatId alone, so a new last message still matches the old row and is
        // caught by areContentsTheSame instead.
        return oldItem.chatItem.chatId == newItem.chatItem.chatId
    }

    override fun areContentsTheSame(
        oldItem: com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage,
        newItem: com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
    ): Boolean {
        // Compare full content
        return oldItem == newItem
    }
}
