/*
 * Callback that the DAO implementation hands a SQLiteConnection; it forwards the stored chatId,
 * limit and offset to a static access helper on ChatMessagesDao_Impl. Branch 0 runs the
 * getMessagesForChat helper, and any other branch runs getMessagesByChunks.
 */
package com.quadevan.app.data.communicationData.chatsData.local.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

// Runs one of two paged message queries on a connection, selected by branch.
public final class DaoBranchFunction implements Function1 {
   public final int branch;
   public final ChatMessagesDao_Impl dao;
   public final String chatId;
   public final int limit;
   public final int offset;

   public DaoBranchFunction(ChatMessagesDao_Impl dao, String chatId, int limit, int offset, int branch) {
      this.branch = branch;
      this.dao = dao;
      this.chatId = chatId;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final Object invoke(Object o) {
      int branch = this.branch;
      // invoke must receive a SQLiteConnection, since any other argument throws ClassCastException
      // here.
      SQLiteConnection connection = (SQLiteConnection)o;
      switch(branch) {
      case 0:
         return ChatMessagesDao_Impl.access$getMessagesForChat(this.dao, this.chatId, this.limit, this.offset, connection);
      // Covers every nonzero branch value, not only 1.
      default:
         return ChatMessagesDao_Impl.access$getMessagesByChunks(this.dao, this.chatId, this.limit, this.offset, connection);
      }
   }
}
