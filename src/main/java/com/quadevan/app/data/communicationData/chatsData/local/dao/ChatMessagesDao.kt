/*
 * Room DAO for conversations and their messages. tbl_chat holds one row per conversation and
 * tbl_chat_message holds the messages, joined by chatId. Most calls suspend, while the open chat's
 * messages and header can be observed as Flows that emit again whenever their table changes.
 * Writes either insert with REPLACE or update rows found by id or by number.
 */
package com.quadevan.app.data.communicationData.chatsData.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessagesDao {
    /**
     * Keeps only chats whose newest message matches the MAX timestamp, so the LEFT JOIN acts like
     * an inner join and chats with no messages are dropped. Two messages sharing the top timestamp
     * give that chat two rows.
     */
    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("\n        SELECT \n            c.chatId, c.isBlocked, c.thirdPartyNumber, c.thirdPartyContactName, c.isSeen, c.formatThirdPartyNumber,\n            m.messageId, m.text, m.timestamp, m.direction, m.mediaType, m.mediaUrl, m.mediaLocalPath, m.sent, m.status\n        FROM tbl_chat AS c \n        LEFT JOIN tbl_chat_message AS m ON c.chatId = m.chatId \n        WHERE m.timestamp = (\n            SELECT MAX(timestamp) FROM tbl_chat_message WHERE chatId = c.chatId\n        )\n        ORDER BY m.timestamp DESC\n    ")
    suspend fun getChatsWithLastMessage(): List<ChatWithLastMessage>

    /**
     * Unlike getChatsWithLastMessage, this also returns chats that have no messages.
     */
    @Query("SELECT * FROM tbl_chat ORDER BY chatId DESC")
    suspend fun getAllChats(): List<ChatItem>

    /**
     * Conflict strategy 1 is REPLACE: an existing row with the same primary key is deleted and
     * rewritten, not merged.
     */
    @Insert(onConflict = 1)
    suspend fun insertChatItems(chatItems: List<ChatItem>)

    /**
     * REPLACE rewrites the whole row. Inserting a message again with the same key resets its
     * status and mediaLocalPath to the values in the new object.
     */
    @Insert(onConflict = 1)
    suspend fun insertChatMessages(chatMessages: List<ChatMessage>)

    @Insert(onConflict = 1)
    suspend fun insertMessage(message: ChatMessage)

    /**
     * Substring match: a short number such as "123" also updates every chat whose number contains
     * it. The same applies to the contact name update. The stored number is the formatted one
     * ("+1 (310) 555-0111"), so its spaces, brackets and dashes are dropped before matching digits.
     */
    @Query("UPDATE tbl_chat SET isBlocked= :isBlocked where REPLACE(REPLACE(REPLACE(REPLACE(thirdPartyNumber,' ',''),'(',''),')',''),'-','') LIKE '%' || :number || '%'")
    suspend fun updateChatChatIsBlocked(number: String, isBlocked: Boolean)

    /**
     * No formatting is stripped here, unlike in the block update. "3105550111" does not match a
     * stored "+1 (310) 555-0111", so the number must be passed in its stored form.
     */
    @Query("UPDATE tbl_chat SET thirdPartyContactName= :contactName where thirdPartyNumber LIKE '%' || :thirdPartyNumber || '%'")
    suspend fun updateChatContactName(thirdPartyNumber: String, contactName: String)

    /**
     * The whole string binds as one IN value, so "a,b" matches only a chat whose id is exactly
     * "a,b"; use updateNewChatsSeen for several ids.
     */
    @Query("UPDATE tbl_chat SET isSeen= :seen where chatId IN (:chatIds)")
    suspend fun updateChatSeen(chatIds: String, seen: Boolean)

    /**
     * Room expands the set into one placeholder per id, so an empty set matches no row.
     */
    @Query("UPDATE tbl_chat SET isSeen= :seen where chatId IN (:chatIds)")
    suspend fun updateNewChatsSeen(chatIds: Set<String>, seen: Boolean)

    /**
     * Changes only the status column. An unknown messageId updates nothing.
     */
    @Query("UPDATE tbl_chat_message SET status = :status WHERE messageId = :messageId")
    suspend fun updateMessageStatus(messageId: Int, status: MessageStatus)

    @Query("UPDATE tbl_chat_message SET mediaLocalPath = :imgPath WHERE messageId = :messageId")
    suspend fun updateMessageImage(messageId: Int, imgPath: String)

    /**
     * Returns the whole conversation at once, newest first. getMessagesByChunks reads it one page
     * at a time.
     */
    @Query("SELECT * FROM tbl_chat_message WHERE chatId = :chatId ORDER BY timestamp DESC")
    suspend fun getMessagesForChat(chatId: String): List<ChatMessage>

    /**
     * offset counts from the newest message. For example, limit 20 and offset 40 return the third
     * page of 20.
     */
    @Query("SELECT * FROM tbl_chat_message WHERE chatId = :chatId ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    suspend fun getMessagesByChunks(chatId: String, limit: Int, offset: Int): List<ChatMessage>

    /**
     * Example: reading 45 messages with limit 20 takes offsets 0, 20 and 40, and the last page
     * holds 5.
     */
    @Query("SELECT COUNT(*) FROM tbl_chat_message WHERE chatId = :chatId")
    suspend fun getMessageCountForChat(chatId: String): Int

    /**
     * This overload returns an observable result instead of suspending. Same query as
     * getMessagesByChunks.
     */
    @Query("SELECT * FROM tbl_chat_message WHERE chatId = :chatId ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    fun getMessagesForChat(chatId: String, limit: Int, offset: Int): Flow<List<ChatMessage>>

    /**
     * Emits null while no chat has this id, and emits again whenever tbl_chat changes.
     */
    @Query("SELECT * FROM tbl_chat WHERE chatId = :chatId ")
    fun getChatInfo(chatId: String): Flow<ChatItem?>

    /**
     * Removes only the chat row; messages stay unless deleteMessagesByChatId also runs.
     */
    @Query("DELETE FROM tbl_chat WHERE chatId = :chatId")
    suspend fun deleteChatById(chatId: String)

    /**
     * If this was the chat's only message, the chat drops out of getChatsWithLastMessage until a
     * new message is stored.
     */
    @Query("DELETE FROM tbl_chat_message WHERE messageId = :messageId")
    suspend fun deleteMessageById(messageId: Int)

    /**
     * The chat row remains, so the chat still appears in getAllChats but no longer in
     * getChatsWithLastMessage.
     */
    @Query("DELETE FROM tbl_chat_message WHERE chatId = :chatId")
    suspend fun deleteMessagesByChatId(chatId: String)

    /**
     * Clears every message of every chat. Chat rows stay until deleteChats runs.
     */
    @Query("DELETE FROM tbl_chat_message")
    suspend fun deleteMessages()

    @Query("DELETE FROM tbl_chat")
    suspend fun deleteChats()
}
