/*
 * Connection callback holding a list and the DAO implementation. On invoke it casts the argument
 * to SQLiteConnection and passes the list to a static insert helper. Branch 0 inserts chat items
 * and any other branch inserts chat messages.
 */
package com.quadevan.app.data.communicationData.chatsData.local.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Runs one of two list inserts on a connection, selected by branch.
public final class ListUpdateFunction implements Function1 {
   public final int branch;
   public final ChatMessagesDao_Impl dao;
   /**
    * The raw List has no element type. Its contents must match the branch, chat items for 0 and
    * messages otherwise, or the helper gets the wrong kind of element.
    */
   public final List items;

   public ListUpdateFunction(ChatMessagesDao_Impl dao, List items, int branch) {
      this.branch = branch;
      this.dao = dao;
      this.items = items;
   }

   @Override
   public final Object invoke(Object o) {
      switch(this.branch) {
      case 0:
         {
            List items = this.items;
            SQLiteConnection connection = (SQLiteConnection)o;
            return ChatMessagesDao_Impl.access$insertChatItems(this.dao, items, connection);
         }
      default:
         {
            List items = this.items;
            SQLiteConnection connection = (SQLiteConnection)o;
            return ChatMessagesDao_Impl.access$insertChatMessages(this.dao, items, connection);
         }
      }
   }
}
