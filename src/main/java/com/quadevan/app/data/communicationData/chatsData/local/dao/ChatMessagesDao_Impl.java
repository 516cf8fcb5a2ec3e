/*
 * Stores chats and their messages in the two SQLite tables tbl_chat and tbl_chat_message through
 * Room, turning ChatItem and ChatMessage objects into bound statement parameters and turning query
 * rows back into those objects. Writes run as suspending calls inside a write transaction, and
 * one-shot reads run as suspending read-only calls. getChatInfo and the paged getMessagesForChat
 * return Flows that Room re-runs whenever their table changes. Each query method prepares its own
 * statement on the connection Room hands it and closes it in a finally block, so no statement is
 * shared between calls. Booleans are stored as 1/0, and MessageStatus passes through the one
 * MsgStatConverteur in both directions. getChatsWithLastMessage is the only multi-step read: it
 * lists chats, then loads their messages through a private helper and pairs each chat with its
 * newest message.
 */
package com.quadevan.app.data.communicationData.chatsData.local.dao;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem;
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage;
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus;
import com.quadevan.app.data.communicationData.chatsData.local.model.MsgStatConverteur;
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessagesDao_Impl implements ChatMessagesDao {
  // Database every operation goes through; it supplies the connections and transactions used by
  // DBUtil and FlowUtil below.
  private final RoomDatabase __db;

  // Binds a ChatItem into the six-column INSERT OR REPLACE on tbl_chat; it is used only by
  // insertChatItems.
  private final EntityInsertAdapter<ChatItem> __insertAdapterOfChatItem;

  // Binds a ChatMessage into the ten-column INSERT OR REPLACE on tbl_chat_message;
  // insertChatMessages and insertMessage share it.
  private final EntityInsertAdapter<ChatMessage> __insertAdapterOfChatMessage;

  // A single converter instance serves every write and read, so a status written by
  // fromMessageStatus is read back by toMessageStatus on the same object.
  private final MsgStatConverteur __msgStatConverteur = new MsgStatConverteur();

  // Builds both insert adapters once, so each insert call reuses their SQL text and binding logic
  // instead of rebuilding them.
  public ChatMessagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions 1 to 6 must stay in the same order as the column list in createQuery
    // below; adding a column means changing both places together.
    this.__insertAdapterOfChatItem = new EntityInsertAdapter<ChatItem>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final ChatItem entity) {
        // A null id is bound as SQL NULL rather than skipped, so the positions of the later
        // parameters do not shift.
        if (entity.getChatId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getChatId());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn any
        // non-zero value back into true.
        final int _tmp = entity.isBlocked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (entity.getThirdPartyNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getThirdPartyNumber());
        }
        if (entity.getThirdPartyContactName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getThirdPartyContactName());
        }
        final int _tmp_1 = entity.isSeen() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (entity.getFormatThirdPartyNumber() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFormatThirdPartyNumber());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, an incoming row that clashes with an existing row on a key or unique
        // constraint replaces it instead of failing the insert, so re-inserting a chat updates it
        // in place.
        return "INSERT OR REPLACE INTO `tbl_chat` (`chatId`,`isBlocked`,`thirdPartyNumber`,`thirdPartyContactName`,`isSeen`,`formatThirdPartyNumber`) VALUES (?,?,?,?,?,?)";
      }
    };
    // Positions 1 to 10 follow the column order of this adapter's createQuery; status is the tenth
    // and goes through the converter.
    this.__insertAdapterOfChatMessage = new EntityInsertAdapter<ChatMessage>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ChatMessage entity) {
        // The message id is bound as a 64-bit integer, so any int value from the entity fits
        // without loss.
        statement.bindLong(1, entity.getMessageId());
        if (entity.getChatId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getChatId());
        }
        final int _tmp = entity.getDirection() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getMediaType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMediaType());
        }
        if (entity.getMediaUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getMediaUrl());
        }
        if (entity.getMediaLocalPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getMediaLocalPath());
        }
        final int _tmp_1 = entity.getSent() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (entity.getText() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getText());
        }
        if (entity.getTimestamp() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getTimestamp());
        }
        // The enum is stored as the converter's string form; a null string from the converter
        // becomes SQL NULL.
        final String _tmp_2 = __msgStatConverteur.fromMessageStatus(entity.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_2);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // A message whose key already exists is replaced as a whole row, so all ten columns take
        // the new values, including status and mediaLocalPath.
        return "INSERT OR REPLACE INTO `tbl_chat_message` (`messageId`,`chatId`,`direction`,`mediaType`,`mediaUrl`,`mediaLocalPath`,`sent`,`text`,`timestamp`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insertChatItems(final List<ChatItem> items,
      final Continuation<? super Unit> $completion) {
    // The flags ask for a writable connection wrapped in a transaction, so the whole list goes in
    // together, and an exception part way through rolls back the rows already inserted in this
    // call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChatItem.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertChatMessages(final List<ChatMessage> items,
      final Continuation<? super Unit> $completion) {
    // Same transactional batch insert as insertChatItems; an empty list runs the transaction
    // without writing any row.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChatMessage.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertMessage(final ChatMessage message,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Single-row form of the message insert, sharing the adapter and its replace-on-conflict
      // behaviour.
      __insertAdapterOfChatMessage.insert(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateMessageStatus(final int messageId, final MessageStatus status,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Only the status column changes; the other columns of the row stay as stored.
      final String _sql = "UPDATE tbl_chat_message SET status = ? WHERE messageId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final String _tmp = __msgStatConverteur.fromMessageStatus(status);
        // A status that the converter maps to null clears the column to NULL.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp);
        }
        _argIndex = 2;
        // If no row has this messageId, the statement still runs and simply changes nothing; no
        // error comes back to the caller.
        _stmt.bindLong(_argIndex, messageId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteChatById(final String chatId, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The statement names only tbl_chat; message rows are removed separately through
      // deleteMessagesByChatId.
      final String _sql = "DELETE FROM tbl_chat WHERE chatId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // In SQL, chatId = NULL is never true, so a null argument deletes nothing.
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteMessagesByChatId(final String chatId,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Removes every message of one chat; a null chatId matches no rows, for the same reason as
      // in deleteChatById.
      final String _sql = "DELETE FROM tbl_chat_message WHERE chatId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteChats(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Without a WHERE clause this empties tbl_chat in one statement inside the write
      // transaction.
      final String _sql = "DELETE FROM tbl_chat";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteMessages(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Empties tbl_chat_message entirely; the chat rows are left as they are.
      final String _sql = "DELETE FROM tbl_chat_message";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteMessageById(final int messageId, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Deletes at most the one row with this id; a missing id is not an error.
      final String _sql = "DELETE FROM tbl_chat_message WHERE messageId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, messageId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllChats(final Continuation<? super List<ChatItem>> $completion) {
    // The order is SQLite's comparison of the stored chatId values, largest first, and has nothing
    // to do with message times.
    final String _sql = "SELECT * FROM tbl_chat ORDER BY chatId DESC";
    // The flags ask for a read-only connection with no transaction, since this is a single SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name because SELECT * is used; if a column is missing, the call
        // throws instead of reading the wrong position.
        final int _columnIndexOfChatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
        final int _columnIndexOfIsBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isBlocked");
        final int _columnIndexOfThirdPartyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thirdPartyNumber");
        final int _columnIndexOfThirdPartyContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thirdPartyContactName");
        final int _columnIndexOfIsSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSeen");
        final int _columnIndexOfFormatThirdPartyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatThirdPartyNumber");
        final List<ChatItem> _result = new ArrayList<ChatItem>();
        // Each step moves to the next row until none are left; an empty table returns an empty
        // list, never null.
        while (_stmt.step()) {
          final ChatItem _item;
          final String _tmpChatId;
          if (_stmt.isNull(_columnIndexOfChatId)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _stmt.getText(_columnIndexOfChatId);
          }
          final boolean _tmpIsBlocked;
          final int _tmp;
          // The stored integer is narrowed to int and then compared with 0, so any non-zero value
          // reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsBlocked));
          _tmpIsBlocked = _tmp != 0;
          final String _tmpThirdPartyNumber;
          if (_stmt.isNull(_columnIndexOfThirdPartyNumber)) {
            _tmpThirdPartyNumber = null;
          } else {
            _tmpThirdPartyNumber = _stmt.getText(_columnIndexOfThirdPartyNumber);
          }
          final String _tmpThirdPartyContactName;
          if (_stmt.isNull(_columnIndexOfThirdPartyContactName)) {
            _tmpThirdPartyContactName = null;
          } else {
            _tmpThirdPartyContactName = _stmt.getText(_columnIndexOfThirdPartyContactName);
          }
          final boolean _tmpIsSeen;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSeen));
          _tmpIsSeen = _tmp_1 != 0;
          final String _tmpFormatThirdPartyNumber;
          if (_stmt.isNull(_columnIndexOfFormatThirdPartyNumber)) {
            _tmpFormatThirdPartyNumber = null;
          } else {
            _tmpFormatThirdPartyNumber = _stmt.getText(_columnIndexOfFormatThirdPartyNumber);
          }
          // The constructor argument order must match ChatItem's constructor: id, blocked, number,
          // contact name, seen, formatted number.
          _item = new ChatItem(_tmpChatId,_tmpIsBlocked,_tmpThirdPartyNumber,_tmpThirdPartyContactName,_tmpIsSeen,_tmpFormatThirdPartyNumber);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow getChatInfo(final String chatId) {
    // Matches at most one chat when chatId is unique in the table; only the first returned row is
    // used in any case.
    final String _sql = "SELECT * FROM tbl_chat WHERE chatId = ? ";
    // The Flow runs this block again each time tbl_chat is written to, so collectors receive fresh
    // values after inserts, updates and deletes of any chat.
    return FlowUtil.createFlow(__db, false, new String[] {"tbl_chat"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        final int _columnIndexOfChatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
        final int _columnIndexOfIsBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isBlocked");
        final int _columnIndexOfThirdPartyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thirdPartyNumber");
        final int _columnIndexOfThirdPartyContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thirdPartyContactName");
        final int _columnIndexOfIsSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSeen");
        final int _columnIndexOfFormatThirdPartyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatThirdPartyNumber");
        final ChatItem _result;
        // Only the first row is read; no match makes the Flow emit null, so collectors must handle
        // a missing chat.
        if (_stmt.step()) {
          final String _tmpChatId;
          if (_stmt.isNull(_columnIndexOfChatId)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _stmt.getText(_columnIndexOfChatId);
          }
          final boolean _tmpIsBlocked;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsBlocked));
          _tmpIsBlocked = _tmp != 0;
          final String _tmpThirdPartyNumber;
          if (_stmt.isNull(_columnIndexOfThirdPartyNumber)) {
            _tmpThirdPartyNumber = null;
          } else {
            _tmpThirdPartyNumber = _stmt.getText(_columnIndexOfThirdPartyNumber);
          }
          final String _tmpThirdPartyContactName;
          if (_stmt.isNull(_columnIndexOfThirdPartyContactName)) {
            _tmpThirdPartyContactName = null;
          } else {
            _tmpThirdPartyContactName = _stmt.getText(_columnIndexOfThirdPartyContactName);
          }
          final boolean _tmpIsSeen;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSeen));
          _tmpIsSeen = _tmp_1 != 0;
          final String _tmpFormatThirdPartyNumber;
          if (_stmt.isNull(_columnIndexOfFormatThirdPartyNumber)) {
            _tmpFormatThirdPartyNumber = null;
          } else {
            _tmpFormatThirdPartyNumber = _stmt.getText(_columnIndexOfFormatThirdPartyNumber);
          }
          _result = new ChatItem(_tmpChatId,_tmpIsBlocked,_tmpThirdPartyNumber,_tmpThirdPartyContactName,_tmpIsSeen,_tmpFormatThirdPartyNumber);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getMessageCountForChat(final String chatId,
      final Continuation<? super Integer> $completion) {
    // COUNT(*) always yields exactly one row, so a chat with no messages returns 0, not null.
    final String _sql = "SELECT COUNT(*) FROM tbl_chat_message WHERE chatId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        final Integer _result;
        // The null branches keep the boxed Integer type but are not reached for COUNT(*), which
        // always steps to a row holding a number.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getMessagesByChunks(final String chatId, final int limit, final int offset,
      final Continuation<? super List<ChatMessage>> $completion) {
    // Paging newest first: with limit 20 and offset 40, rows 41 to 60 in descending timestamp
    // order are returned. The order is chronological only if the stored timestamp text sorts that
    // way.
    final String _sql = "SELECT * FROM tbl_chat_message WHERE chatId = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?";
    // Read-only and without a transaction, so two chunk calls may see different data if writes
    // happen between them, and rows can shift from one page to the next.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        _argIndex = 2;
        // In SQLite a negative LIMIT means no upper bound, so a negative limit returns every row
        // after the offset.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfChatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
        final int _columnIndexOfDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "direction");
        final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
        final int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrl");
        final int _columnIndexOfMediaLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaLocalPath");
        final int _columnIndexOfSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sent");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<ChatMessage> _result = new ArrayList<ChatMessage>();
        while (_stmt.step()) {
          final ChatMessage _item;
          final int _tmpMessageId;
          final int _tmp;
          // The message id is read as 64 bits and narrowed to the entity's int field.
          _tmp = (int) (_stmt.getLong(_columnIndexOfMessageId));
          _tmpMessageId = _tmp;
          final String _tmpChatId;
          if (_stmt.isNull(_columnIndexOfChatId)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _stmt.getText(_columnIndexOfChatId);
          }
          final boolean _tmpDirection;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDirection));
          _tmpDirection = _tmp_1 != 0;
          final String _tmpMediaType;
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null;
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType);
          }
          final String _tmpMediaUrl;
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _tmpMediaUrl = null;
          } else {
            _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl);
          }
          final String _tmpMediaLocalPath;
          if (_stmt.isNull(_columnIndexOfMediaLocalPath)) {
            _tmpMediaLocalPath = null;
          } else {
            _tmpMediaLocalPath = _stmt.getText(_columnIndexOfMediaLocalPath);
          }
          final boolean _tmpSent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSent));
          _tmpSent = _tmp_2 != 0;
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpTimestamp;
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _stmt.getText(_columnIndexOfTimestamp);
          }
          final MessageStatus _tmpStatus;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfStatus);
          }
          // The raw text, possibly null, is turned back into a MessageStatus by the same converter
          // that produced it on write.
          _tmpStatus = __msgStatConverteur.toMessageStatus(_tmp_3);
          _item = new ChatMessage(_tmpMessageId,_tmpChatId,_tmpDirection,_tmpMediaType,_tmpMediaUrl,_tmpMediaLocalPath,_tmpSent,_tmpText,_tmpTimestamp,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getMessagesForChat(final String chatId,
      final Continuation<? super List<ChatMessage>> $completion) {
    // Unpaged version of getMessagesByChunks: every message of the chat, newest timestamp first,
    // in one list.
    final String _sql = "SELECT * FROM tbl_chat_message WHERE chatId = ? ORDER BY timestamp DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfChatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
        final int _columnIndexOfDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "direction");
        final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
        final int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrl");
        final int _columnIndexOfMediaLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaLocalPath");
        final int _columnIndexOfSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sent");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<ChatMessage> _result = new ArrayList<ChatMessage>();
        while (_stmt.step()) {
          final ChatMessage _item;
          final int _tmpMessageId;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfMessageId));
          _tmpMessageId = _tmp;
          final String _tmpChatId;
          if (_stmt.isNull(_columnIndexOfChatId)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _stmt.getText(_columnIndexOfChatId);
          }
          final boolean _tmpDirection;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDirection));
          _tmpDirection = _tmp_1 != 0;
          final String _tmpMediaType;
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null;
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType);
          }
          final String _tmpMediaUrl;
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _tmpMediaUrl = null;
          } else {
            _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl);
          }
          final String _tmpMediaLocalPath;
          if (_stmt.isNull(_columnIndexOfMediaLocalPath)) {
            _tmpMediaLocalPath = null;
          } else {
            _tmpMediaLocalPath = _stmt.getText(_columnIndexOfMediaLocalPath);
          }
          final boolean _tmpSent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSent));
          _tmpSent = _tmp_2 != 0;
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpTimestamp;
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _stmt.getText(_columnIndexOfTimestamp);
          }
          final MessageStatus _tmpStatus;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfStatus);
          }
          _tmpStatus = __msgStatConverteur.toMessageStatus(_tmp_3);
          _item = new ChatMessage(_tmpMessageId,_tmpChatId,_tmpDirection,_tmpMediaType,_tmpMediaUrl,_tmpMediaLocalPath,_tmpSent,_tmpText,_tmpTimestamp,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow getMessagesForChat(final String chatId, final int limit,
      final int offset) {
    // Same SQL and row mapping as getMessagesByChunks, but returned as a Flow instead of a single
    // result.
    final String _sql = "SELECT * FROM tbl_chat_message WHERE chatId = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?";
    // Any write to tbl_chat_message, even for another chat, makes Room run the page query again
    // and emit a new list with the same limit and offset.
    return FlowUtil.createFlow(__db, false, new String[] {"tbl_chat_message"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfChatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chatId");
        final int _columnIndexOfDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "direction");
        final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
        final int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrl");
        final int _columnIndexOfMediaLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaLocalPath");
        final int _columnIndexOfSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sent");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<ChatMessage> _result = new ArrayList<ChatMessage>();
        while (_stmt.step()) {
          final ChatMessage _item;
          final int _tmpMessageId;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfMessageId));
          _tmpMessageId = _tmp;
          final String _tmpChatId;
          if (_stmt.isNull(_columnIndexOfChatId)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _stmt.getText(_columnIndexOfChatId);
          }
          final boolean _tmpDirection;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfDirection));
          _tmpDirection = _tmp_1 != 0;
          final String _tmpMediaType;
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null;
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType);
          }
          final String _tmpMediaUrl;
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _tmpMediaUrl = null;
          } else {
            _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl);
          }
          final String _tmpMediaLocalPath;
          if (_stmt.isNull(_columnIndexOfMediaLocalPath)) {
            _tmpMediaLocalPath = null;
          } else {
            _tmpMediaLocalPath = _stmt.getText(_columnIndexOfMediaLocalPath);
          }
          final boolean _tmpSent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSent));
          _tmpSent = _tmp_2 != 0;
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpTimestamp;
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _stmt.getText(_columnIndexOfTimestamp);
          }
          final MessageStatus _tmpStatus;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfStatus);
          }
          _tmpStatus = __msgStatConverteur.toMessageStatus(_tmp_3);
          _item = new ChatMessage(_tmpMessageId,_tmpChatId,_tmpDirection,_tmpMediaType,_tmpMediaUrl,_tmpMediaLocalPath,_tmpSent,_tmpText,_tmpTimestamp,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getChatsWithLastMessage(
      final Continuation<? super List<ChatWithLastMessage>> $completion) {
    // The inner query keeps only the message rows whose timestamp equals the newest in their chat.
    // A chat with no messages drops out, because a NULL m.timestamp never equals the maximum. A
    // chat whose newest timestamp is shared by two messages yields two rows. The outer query keeps
    // only the six chat columns.
    final String _sql = "SELECT `chatId`, `isBlocked`, `thirdPartyNumber`, `thirdPartyContactName`, `isSeen`, `formatThirdPartyNumber` FROM (\n        SELECT \n            c.chatId, c.isBlocked, c.thirdPartyNumber, c.thirdPartyContactName, c.isSeen, c.formatThirdPartyNumber,\n            m.messageId, m.text, m.timestamp, m.direction, m.mediaType, m.mediaUrl, m.mediaLocalPath, m.sent, m.status\n        FROM tbl_chat AS c \n        LEFT JOIN tbl_chat_message AS m ON c.chatId = m.chatId \n        WHERE m.timestamp = (\n            SELECT MAX(timestamp) FROM tbl_chat_message WHERE chatId = c.chatId\n        )\n        ORDER BY m.timestamp DESC\n    )";
    // Read-only but inside a transaction, so the chat rows and the message lookup in the helper
    // see the same data.
    return DBUtil.performSuspending(__db, true, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // First pass collects the chat ids, then their messages are loaded, then the rows are read again.
        final ArrayMap<String, ChatMessage> _map = new ArrayMap<String, ChatMessage>();
        // Column 0 is chatId in the outer projection. Repeated chat ids collapse into one map key,
        // so the helper queries each chat once.
        while (_stmt.step()) {
          final String _tmpKey;
          if (_stmt.isNull(0)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(0);
          }
          // Null keys are left out of the map, so such rows end up paired with a null message.
          if (_tmpKey != null) {
            final ChatMessage _item_1 = null;
            _map.put(_tmpKey, _item_1);
          }
        }
        // Rewinds the same prepared statement so the second pass reads the rows again from the
        // start without preparing the query a second time.
        _stmt.reset();
        // Fills each map value with that chat's newest message before the rows are turned into
        // results; the second pass depends on this having run first.
        __fetchRelationshiptblChatMessageAscomQuadevanAppDataCommunicationDataChatsDataLocalEntitiesChatMessage(_connection, _map);
        final List<ChatWithLastMessage> _result = new ArrayList<ChatWithLastMessage>();
        // One result per row, in the order the outer query returns them, so a chat that appeared
        // twice in the first pass also appears twice here.
        while (_stmt.step()) {
          final ChatWithLastMessage _item_2;
          final ChatItem _tmpChatItem;
          final String _tmpChatId;
          if (_stmt.isNull(0)) {
            _tmpChatId = null;
          } else {
            _tmpChatId = _stmt.getText(0);
          }
          final boolean _tmpIsBlocked;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(1));
          _tmpIsBlocked = _tmp != 0;
          final String _tmpThirdPartyNumber;
          if (_stmt.isNull(2)) {
            _tmpThirdPartyNumber = null;
          } else {
            _tmpThirdPartyNumber = _stmt.getText(2);
          }
          final String _tmpThirdPartyContactName;
          if (_stmt.isNull(3)) {
            _tmpThirdPartyContactName = null;
          } else {
            _tmpThirdPartyContactName = _stmt.getText(3);
          }
          final boolean _tmpIsSeen;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(4));
          _tmpIsSeen = _tmp_1 != 0;
          final String _tmpFormatThirdPartyNumber;
          if (_stmt.isNull(5)) {
            _tmpFormatThirdPartyNumber = null;
          } else {
            _tmpFormatThirdPartyNumber = _stmt.getText(5);
          }
          _tmpChatItem = new ChatItem(_tmpChatId,_tmpIsBlocked,_tmpThirdPartyNumber,_tmpThirdPartyContactName,_tmpIsSeen,_tmpFormatThirdPartyNumber);
          final ChatMessage _tmpChatMessage;
          final String _tmpKey_1;
          if (_stmt.isNull(0)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getText(0);
          }
          // The message comes from the map filled by the helper; the message columns of the inner
          // query are not read here.
          if (_tmpKey_1 != null) {
            _tmpChatMessage = _map.get(_tmpKey_1);
          } else {
            _tmpChatMessage = null;
          }
          _item_2 = new ChatWithLastMessage(_tmpChatItem,_tmpChatMessage);
          _result.add(_item_2);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateChatContactName(final String contactName, final String thirdPartyNumber,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Substring match: the argument 612345 also matches a stored +33612345678. A % or _ inside
      // the argument acts as a LIKE wildcard, so it can match more rows than intended.
      final String _sql = "UPDATE tbl_chat SET thirdPartyContactName= ? where thirdPartyNumber LIKE '%' || ? || '%'";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (contactName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contactName);
        }
        _argIndex = 2;
        // Concatenating NULL gives NULL, so a null number matches no row and nothing is updated.
        if (thirdPartyNumber == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, thirdPartyNumber);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateChatChatIsBlocked(final String thirdPartyNumber, final boolean isBlocked,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Spaces, parentheses and hyphens are removed from the stored number before the substring
      // match, but not from the argument. A stored (06) 12-34 56 becomes 06123456 and matches
      // 123456, but not 12 34.
      final String _sql = "UPDATE tbl_chat SET isBlocked= ? where REPLACE(REPLACE(REPLACE(REPLACE(thirdPartyNumber,' ',''),'(',''),')',''),'-','') LIKE '%' || ? || '%'";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = isBlocked ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (thirdPartyNumber == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, thirdPartyNumber);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateMessageImage(final int messageId, final String imagePath,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE tbl_chat_message SET mediaLocalPath = ? WHERE messageId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (imagePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, imagePath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, messageId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateChatSeen(final String chatId, final boolean isSeen,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // IN with a single placeholder works the same as chatId = ?, so at most the rows with this
      // exact id change.
      final String _sql = "UPDATE tbl_chat SET isSeen= ? where chatId IN (?)";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = isSeen ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, chatId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateNewChatsSeen(final Set<String> chatIdsWithNewMessages, final boolean isSeen,
      final Continuation<? super Unit> $completion) {
    // The SQL is built before the block runs, with one placeholder per id: a set of 3 gives IN
    // (?,?,?), and the ids take positions 2, 3 and 4 after isSeen at 1.
    final StringBuilder _sb = new StringBuilder();
    _sb.append("UPDATE tbl_chat SET isSeen= ? where chatId IN (");
    final int _inputSize = chatIdsWithNewMessages.size();
    // The placeholder count is fixed here, so the set must keep the same size until the loop below
    // binds it, or the bound count will not match.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = isSeen ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // Ids are bound in the set's iteration order; the order does not matter for IN, only the
        // count does.
        for (String _item : chatIdsWithNewMessages) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step is enough for an UPDATE; all matching chats change in this one write
        // transaction.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sets each key of the map to the newest message of that chat, in place, by querying
  // tbl_chat_message for all keys at once. Keys with no messages keep the null they came in with.
  private void __fetchRelationshiptblChatMessageAscomQuadevanAppDataCommunicationDataChatsDataLocalEntitiesChatMessage(
      @NonNull final SQLiteConnection _connection,
      @NonNull final ArrayMap<String, ChatMessage> _map) {
    final Set<String> _mapKeySet = _map.keySet();
    // Nothing to look up; returning here also avoids running a query with an empty IN list.
    if (_mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are split into chunks that fit the SQLite variable limit.
    if (_map.size() > 999) {
      // Each chunk is no larger than 999 keys, so when it re-enters this method it takes the
      // direct path below.
      RelationUtil.recursiveFetchArrayMap(_map, false, (_tmpMap) -> {
        __fetchRelationshiptblChatMessageAscomQuadevanAppDataCommunicationDataChatsDataLocalEntitiesChatMessage(_connection, _tmpMap);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // The ten columns are listed in a fixed order, and the fixed indexes set below rely on that
    // exact order.
    _stringBuilder.append("SELECT `messageId`,`text`,`timestamp`,`direction`,`mediaType`,`mediaUrl`,`mediaLocalPath`,`sent`,`status`,`chatId` FROM `tbl_chat_message` WHERE `chatId` IN (");
    final int _inputSize = _mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Oldest first, so the newest message of each chat is the one kept below.
    _stringBuilder.append(") ORDER BY `timestamp`");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    // Binding starts at 1, and one parameter is used per key, matching the placeholders just
    // appended.
    for (String _item : _mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, _item);
      }
      _argIndex++;
    }
    try {
      // chatId is looked up by name to tell which map entry a row belongs to; since chatId is in
      // the select list, the -1 early return is not reached with this SQL.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "chatId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indexes follow the SELECT list above position by position, which is why no name
      // lookups are needed for the other columns.
      final int _cursorIndexOfMessageId = 0;
      final int _cursorIndexOfText = 1;
      final int _cursorIndexOfTimestamp = 2;
      final int _cursorIndexOfDirection = 3;
      final int _cursorIndexOfMediaType = 4;
      final int _cursorIndexOfMediaUrl = 5;
      final int _cursorIndexOfMediaLocalPath = 6;
      final int _cursorIndexOfSent = 7;
      final int _cursorIndexOfStatus = 8;
      final int _cursorIndexOfChatId = 9;
      while (_stmt.step()) {
        final String _tmpKey;
        if (_stmt.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _stmt.getText(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // The IN clause already limits rows to the map's keys; this check is a second guard so
          // no new keys are added to the map.
          if (_map.containsKey(_tmpKey)) {
            final ChatMessage _item_1;
            final int _tmpMessageId;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_cursorIndexOfMessageId));
            _tmpMessageId = _tmp;
            final String _tmpChatId;
            if (_stmt.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _stmt.getText(_cursorIndexOfChatId);
            }
            final boolean _tmpDirection;
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfDirection));
            _tmpDirection = _tmp_1 != 0;
            final String _tmpMediaType;
            if (_stmt.isNull(_cursorIndexOfMediaType)) {
              _tmpMediaType = null;
            } else {
              _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
            }
            final String _tmpMediaUrl;
            if (_stmt.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _stmt.getText(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaLocalPath;
            if (_stmt.isNull(_cursorIndexOfMediaLocalPath)) {
              _tmpMediaLocalPath = null;
            } else {
              _tmpMediaLocalPath = _stmt.getText(_cursorIndexOfMediaLocalPath);
            }
            final boolean _tmpSent;
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfSent));
            _tmpSent = _tmp_2 != 0;
            final String _tmpText;
            if (_stmt.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _stmt.getText(_cursorIndexOfText);
            }
            final String _tmpTimestamp;
            if (_stmt.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _stmt.getText(_cursorIndexOfTimestamp);
            }
            final MessageStatus _tmpStatus;
            final String _tmp_3;
            if (_stmt.isNull(_cursorIndexOfStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _stmt.getText(_cursorIndexOfStatus);
            }
            _tmpStatus = __msgStatConverteur.toMessageStatus(_tmp_3);
            _item_1 = new ChatMessage(_tmpMessageId,_tmpChatId,_tmpDirection,_tmpMediaType,_tmpMediaUrl,_tmpMediaLocalPath,_tmpSent,_tmpText,_tmpTimestamp,_tmpStatus);
            // Every message row for a chat overwrites the previous one, so the chat keeps the
            // row SQLite returns last: its newest by timestamp.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Returns an empty list, so no converter instance has to be supplied from outside;
  // MsgStatConverteur is created by this class's own field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
