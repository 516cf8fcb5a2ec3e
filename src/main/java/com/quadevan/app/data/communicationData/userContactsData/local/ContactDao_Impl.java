/*
 * Implements ContactDao over a RoomDatabase. A prebuilt insert adapter binds each contact into one
 * INSERT OR REPLACE statement, and the read builds a list by stepping a SELECT row by row inside a
 * Flow. Writes run as a suspending transaction on the same database.
 */
package com.quadevan.app.data.communicationData.userContactsData.local;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of ContactDao over tbl_contacts (id, name, phoneNumber).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl implements ContactDao {
  // Every query and write goes through this database, which also tracks invalidation of
  // tbl_contacts for the Flow.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ContactsInfoEntity> __insertAdapterOfContactsInfoEntity;

  public ContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfContactsInfoEntity = new EntityInsertAdapter<ContactsInfoEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final ContactsInfoEntity entity) {
        // An id of 0 is bound as NULL so AUTOINCREMENT assigns the key.
        if (entity.getId() == 0) {
          statement.bindNull(1);
        } else {
          // Any other id is bound as given, so REPLACE overwrites the stored row that has that id.
          statement.bindLong(1, entity.getId());
        }
        // Bind indexes follow the column order in createQuery: 1 is id, 2 is name and 3 is
        // phoneNumber.
        statement.bindText(2, entity.getName());
        statement.bindText(3, entity.getPhoneNumber());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tbl_contacts` (`id`,`name`,`phoneNumber`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public Flow getAllContacts() {
    final String _sql = "SELECT * FROM tbl_contacts ORDER BY name";
    // The table array tells Room which invalidations re-run this block, and false keeps the read
    // outside a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"tbl_contacts"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _cId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneNumber");
        final List<ContactsInfoEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          // The id comes back as a long and is narrowed to the entity's Int.
          _result.add(new ContactsInfoEntity((int) _stmt.getLong(_cId), _stmt.getText(_cName), _stmt.getText(_cPhone)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertAll(final List<ContactsInfoEntity> contacts, final Continuation<? super Unit> $completion) {
    // Runs as a writable transaction, so either the whole list is stored or, if one row fails,
    // none of it is; an empty list writes nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfContactsInfoEntity.insert(_connection, contacts);
      return Unit.INSTANCE;
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
