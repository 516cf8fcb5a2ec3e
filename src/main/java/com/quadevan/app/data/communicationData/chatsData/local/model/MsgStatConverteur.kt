/*
 * Room type converter storing MessageStatus as its constant name; valueOf throws on any unknown
 * stored name.
 */
package com.quadevan.app.data.communicationData.chatsData.local.model

import androidx.room.TypeConverter

class MsgStatConverteur {
    @TypeConverter
    fun fromMessageStatus(value: MessageStatus): String = value.name

    @TypeConverter
    fun toMessageStatus(value: String): MessageStatus = MessageStatus.valueOf(value)
}
