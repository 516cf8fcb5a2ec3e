/*
 * Room entity that stores one chat per row in tbl_chat, keyed by the String chatId.
 */
package com.quadevan.app.data.communicationData.chatsData.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * isSeen is a var, so code can change it on the object without calling copy().
 */
@Entity(tableName = "tbl_chat")
data class ChatItem(
    @PrimaryKey val chatId: String,
    val isBlocked: Boolean,
    val thirdPartyNumber: String,
    val thirdPartyContactName: String,
    var isSeen: Boolean,
    val formatThirdPartyNumber: String
)
