/*
 * Turns the network chat list into Room entities. Each chat becomes a ChatItem, and its nested
 * messages become ChatMessage rows keyed by that chat's id. Message timestamps are rewritten from
 * UTC into the device time zone on the way.
 */
package com.quadevan.app.data.communicationData.chatsData.mapper

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChatsMapper {

    // Converts a UTC "yyyy-MM-dd HH:mm:ss" timestamp to the device's time zone; returns "" on failure.
    private fun convertToUserLocalTime(timestamp: String): String {
        return try {
            // Both formatters use the same pattern, so only the zone changes. For example,
            // 12:00:00 UTC comes out as 14:00:00 on a UTC+2 device, and the date rolls over if the
            // shift crosses midnight.
            val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val localFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }
            // Unparseable input throws and is caught below as an empty string, so one bad
            // timestamp does not abort the mapping.
            val utcDate: Date = utcFormat.parse(timestamp) ?: return ""
            localFormat.format(utcDate)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns two flat lists, and messages link back only through chatId. isRead is negated into
     * the fifth ChatItem argument, so true gives false for every chat.
     */
    fun mapListOfChatsDtoToEntities(dtoList: ListOfChatsDto, isRead: Boolean): Pair<List<ChatItem>, List<ChatMessage>> {
        val chatsList = mutableListOf<ChatItem>()
        val messagesList = mutableListOf<ChatMessage>()

        // The formatted number fills both the fourth and sixth ChatItem arguments.
        dtoList.forEach { item ->
            chatsList.add(
                ChatItem(
                    item.chat_id,
                    item.is_blocked,
                    item.third_party_number,
                    item.format_third_party_number,
                    !isRead,
                    item.format_third_party_number,
                ),
            )

            // An empty messages list adds no rows, and mediaLocalPath is always null here.
            item.messages.forEach { msgDto ->
                messagesList.add(
                    ChatMessage(
                        messageId = msgDto.message_id,
                        chatId = item.chat_id,
                        direction = msgDto.direction,
                        mediaType = msgDto.media_type,
                        mediaUrl = msgDto.media_url,
                        mediaLocalPath = null,
                        sent = msgDto.sent,
                        text = msgDto.text,
                        timestamp = convertToUserLocalTime(msgDto.timestamp),
                    ),
                )
            }
        }

        return Pair(chatsList, messagesList)
    }
}
