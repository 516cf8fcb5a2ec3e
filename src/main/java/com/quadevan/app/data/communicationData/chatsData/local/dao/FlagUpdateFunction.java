/*
 * Connection callback that passes the stored flag and string to a static update helper on
 * ChatMessagesDao_Impl. Branch 0 runs the seen update, and any other branch runs the blocked
 * update.
 */
package com.quadevan.app.data.communicationData.chatsData.local.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

// Runs one of two boolean-flag updates on a connection, selected by branch.
public final class FlagUpdateFunction implements Function1 {
   public final int branch;
   public final boolean flag;
   public final String value;

   /**
    * The constructor takes value before flag, while both helpers take flag first.
    */
   public FlagUpdateFunction(int branch, String value, boolean flag) {
      this.branch = branch;
      this.flag = flag;
      this.value = value;
   }

   @Override
   public final Object invoke(Object o) {
      int branch = this.branch;
      SQLiteConnection connection = (SQLiteConnection)o;
      switch(branch) {
      case 0:
         // The value is used here as the chat id. For the blocked update it is the number
         // substring.
         return ChatMessagesDao_Impl.access$updateChatSeen(this.flag, this.value, connection);
      default:
         return ChatMessagesDao_Impl.access$updateChatChatIsBlocked(this.flag, this.value, connection);
      }
   }
}
