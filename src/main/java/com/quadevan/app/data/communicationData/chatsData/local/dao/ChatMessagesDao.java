/*
 * Room DAO over tbl_chat, the chats, and tbl_chat_message, the messages in each chat. Most methods
 * are suspend functions taking a Continuation; getMessagesForChat with paging and getChatInfo
 * return an i instead. Inserts replace conflicting rows, and updates and deletes are plain SQL
 * keyed by chatId, messageId or a substring of the number.
 */
package com.quadevan.app.data.communicationData.chatsData.local.dao;

import O2.i;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;
import androidx.room.Transaction;

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem;
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage;
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus;
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface ChatMessagesDao {
   /**
    * Each chat is joined to the message with its largest timestamp, giving newest first. A chat
    * with no messages gets a NULL m.timestamp, which fails the equality check, so it is dropped
    * despite the LEFT JOIN. Two messages tied at the top timestamp give that chat two rows. Room
    * drops selected columns that ChatWithLastMessage does not use.
    */
   @Transaction
   @RewriteQueriesToDropUnusedColumns
   @Query("\n        SELECT \n            c.chatId, c.isBlocked, c.thirdPartyNumber, c.thirdPartyContactName, c.isSeen, c.formatThirdPartyNumber,\n            m.messageId, m.text, m.timestamp, m.direction, m.mediaType, m.mediaUrl, m.mediaLocalPath, m.sent, m.status\n        FROM tbl_chat AS c \n        LEFT JOIN tbl_chat_message AS m ON c.chatId = m.chatId \n        WHERE m.timestamp = (\n            SELECT MAX(timestamp) FROM tbl_chat_message WHERE chatId = c.chatId\n        )\n        ORDER BY m.timestamp DESC\n    ")
   @Nullable
   Object getChatsWithLastMessage(@NotNull Continuation<? super List<ChatWithLastMessage>> continuation);

   @Query("SELECT * FROM tbl_chat ORDER BY chatId DESC")
   @Nullable
   Object getAllChats(@NotNull Continuation<? super List<ChatItem>> continuation);

   /**
    * onConflict 1 is Room's REPLACE: a row whose primary key already exists is deleted and the new
    * row is written.
    */
   @Insert(
      onConflict = 1
   )
   @Nullable
   Object insertChatItems(@NotNull List<ChatItem> chatItems, @NotNull Continuation<? super Unit> continuation);

   @Insert(
      onConflict = 1
   )
   @Nullable
   Object insertChatMessages(@NotNull List<ChatMessage> chatMessages, @NotNull Continuation<? super Unit> continuation);

   @Insert(
      onConflict = 1
   )
   @Nullable
   Object insertMessage(@NotNull ChatMessage message, @NotNull Continuation<? super Unit> continuation);

   /**
    * The match is a substring match: number "5551234" updates both "+15551234" and "5551234", and
    * an empty number matches every chat.
    */
   @Query("UPDATE tbl_chat SET isBlocked= :isBlocked where thirdPartyNumber LIKE '%' || :number || '%'")
   @Nullable
   Object updateChatChatIsBlocked(@NotNull String number, boolean isBlocked, @NotNull Continuation<? super Unit> continuation);

   /**
    * Uses the same substring rule as the block update, so several chats can be renamed at once.
    */
   @Query("UPDATE tbl_chat SET thirdPartyContactName= :contactName where thirdPartyNumber LIKE '%' || :thirdPartyNumber || '%'")
   @Nullable
   Object updateChatContactName(@NotNull String thirdPartyNumber, @NotNull String contactName, @NotNull Continuation<? super Unit> continuation);

   /**
    * The single String is bound as one value, so IN holds one id. A comma-joined string like "1,2"
    * is compared as the literal id "1,2".
    */
   @Query("UPDATE tbl_chat SET isSeen= :seen where chatId IN (:chatIds)")
   @Nullable
   Object updateChatSeen(@NotNull String chatIds, boolean seen, @NotNull Continuation<? super Unit> continuation);

   /**
    * Room expands the Set into one placeholder per element, so every id in it is updated.
    */
   @Query("UPDATE tbl_chat SET isSeen= :seen where chatId IN (:chatIds)")
   @Nullable
   Object updateNewChatsSeen(@NotNull Set<String> chatIds, boolean seen, @NotNull Continuation<? super Unit> continuation);

   @Query("UPDATE tbl_chat_message SET status = :status WHERE messageId = :messageId")
   @Nullable
   Object updateMessageStatus(int messageId, @NotNull MessageStatus status, @NotNull Continuation<? super Unit> continuation);

   @Query("UPDATE tbl_chat_message SET mediaLocalPath = :imgPath WHERE messageId = :messageId")
   @Nullable
   Object updateMessageImage(int messageId, @NotNull String imgPath, @NotNull Continuation<? super Unit> continuation);

   @Query("SELECT * FROM tbl_chat_message WHERE chatId = :chatId ORDER BY timestamp DESC")
   @Nullable
   Object getMessagesForChat(@NotNull String chatId, @NotNull Continuation<? super List<ChatMessage>> continuation);

   /**
    * Pages run newest first: limit 20 with offset 40 returns the 41st to 60th newest messages.
    */
   @Query("SELECT * FROM tbl_chat_message WHERE chatId = :chatId ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
   @Nullable
   Object getMessagesByChunks(@NotNull String chatId, int limit, int offset, @NotNull Continuation<? super List<ChatMessage>> continuation);

   @Query("SELECT COUNT(*) FROM tbl_chat_message WHERE chatId = :chatId")
   @Nullable
   Object getMessageCountForChat(@NotNull String chatId, @NotNull Continuation<? super Integer> continuation);

   /**
    * Runs the same SQL as getMessagesByChunks but returns an i instead of suspending.
    */
   @Query("SELECT * FROM tbl_chat_message WHERE chatId = :chatId ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
   @NotNull
   i getMessagesForChat(@NotNull String chatId, int limit, int offset);

   @Query("SELECT * FROM tbl_chat WHERE chatId = :chatId ")
   @NotNull
   i getChatInfo(@NotNull String chatId);

   /**
    * This statement touches only tbl_chat. Removing the chat's messages is the job of
    * deleteMessagesByChatId.
    */
   @Query("DELETE FROM tbl_chat WHERE chatId = :chatId")
   @Nullable
   Object deleteChatById(@NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

   @Query("DELETE FROM tbl_chat_message WHERE messageId = :messageId")
   @Nullable
   Object deleteMessageById(int messageId, @NotNull Continuation<? super Unit> continuation);

   @Query("DELETE FROM tbl_chat_message WHERE chatId = :chatId")
   @Nullable
   Object deleteMessagesByChatId(@NotNull String chatId, @NotNull Continuation<? super Unit> continuation);

   /**
    * Clears every message of every chat.
    */
   @Query("DELETE FROM tbl_chat_message")
   @Nullable
   Object deleteMessages(@NotNull Continuation<? super Unit> continuation);

   @Query("DELETE FROM tbl_chat")
   @Nullable
   Object deleteChats(@NotNull Continuation<? super Unit> continuation);
}
