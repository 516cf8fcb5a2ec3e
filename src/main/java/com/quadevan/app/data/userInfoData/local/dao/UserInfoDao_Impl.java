package com.quadevan.app.data.userInfoData.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of UserInfoDao; column binding and reading must stay in step with the
 * UserInfoTable schema in UserInfoDataBase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDao_Impl implements UserInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UserInfoEntity> __insertAdapterOfUserInfoEntity;

  public UserInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserInfoEntity = new EntityInsertAdapter<UserInfoEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final UserInfoEntity entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindText(2, entity.getUserToken());
        statement.bindText(3, entity.getEmail());
        statement.bindText(4, entity.getFirstName());
        statement.bindText(5, entity.getLastName());
        statement.bindText(6, entity.getUsername());
        statement.bindLong(7, entity.isVerified() ? 1 : 0);
        statement.bindLong(8, entity.getNoSpamFilter() ? 1 : 0);
        statement.bindLong(9, entity.getDoNoDisturb() ? 1 : 0);
        bindNullableText(statement, 10, entity.getUserPhoneNumber());
        bindNullableText(statement, 11, entity.getCNam());
        bindNullableText(statement, 12, entity.getCallForwarding());
        bindNullableText(statement, 13, entity.getFakeNumber());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserInfoTable` (`userId`,`userToken`,`email`,`firstName`,`lastName`,`username`,`isVerified`,`noSpamFilter`,`doNoDisturb`,`userPhoneNumber`,`cNam`,`callForwarding`,`fakeNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  private static void bindNullableText(final SQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  @Override
  public Object insertUserInfo(final UserInfoEntity userInfo, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserInfoEntity.insert(_connection, userInfo);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllUserInfo(final Continuation<? super UserInfoEntity> $completion) {
    final String _sql = "SELECT * FROM UserInfoTable LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (!_stmt.step()) {
          return null;
        }
        // Columns are looked up by name, so the SELECT * column order does not matter.
        final String[] _text = {"userToken", "email", "firstName", "lastName", "username",
            "userPhoneNumber", "cNam", "callForwarding", "fakeNumber"};
        final String[] _values = new String[_text.length];
        for (int _i = 0; _i < _text.length; _i++) {
          final int _index = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, _text[_i]);
          _values[_i] = _stmt.isNull(_index) ? null : _stmt.getText(_index);
        }
        final int _tmpUserId = (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId"));
        final boolean _tmpIsVerified = _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVerified")) != 0;
        final boolean _tmpNoSpamFilter = _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noSpamFilter")) != 0;
        final boolean _tmpDoNoDisturb = _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doNoDisturb")) != 0;
        return new UserInfoEntity(_tmpUserId, _values[0], _values[1], _values[2], _values[3], _values[4],
            _tmpIsVerified, _tmpNoSpamFilter, _tmpDoNoDisturb, _values[5], _values[6], _values[7], _values[8]);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /** Runs a one-column read of the first row; an empty table or a NULL value gives null. */
  private Object queryText(final String _sql, final Continuation<? super String> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /** Runs a write with at most one bound value (null, text or boolean). */
  private Object update(final String _sql, final Object value, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (_sql.indexOf('?') >= 0) {
          if (value == null) {
            _stmt.bindNull(1);
          } else if (value instanceof Boolean) {
            _stmt.bindLong(1, (Boolean) value ? 1 : 0);
          } else {
            _stmt.bindText(1, (String) value);
          }
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getUserToken(final Continuation<? super String> $completion) {
    return queryText("SELECT userToken FROM UserInfoTable LIMIT 1", $completion);
  }

  @Override
  public Object deleteAllUserInfo(final Continuation<? super Unit> $completion) {
    return update("DELETE FROM UserInfoTable", null, $completion);
  }

  @Override
  public Object updateIsVerified(final boolean isVerified, final Continuation<? super Unit> $completion) {
    return update("UPDATE UserInfoTable SET isVerified = ?", isVerified, $completion);
  }

  @Override
  public Object updateDoNotDisturb(final boolean doNoDisturb, final Continuation<? super Unit> $completion) {
    return update("UPDATE UserInfoTable SET doNoDisturb = ?", doNoDisturb, $completion);
  }

  @Override
  public Object getUserCallForwardNum(final Continuation<? super String> $completion) {
    return queryText("SELECT callForwarding FROM UserInfoTable LIMIT 1", $completion);
  }

  @Override
  public Object updateUserForwardToNumber(final String forwardTo, final Continuation<? super Unit> $completion) {
    return update("UPDATE UserInfoTable SET callForwarding = ?", forwardTo, $completion);
  }

  @Override
  public Object getUserCname(final Continuation<? super String> $completion) {
    return queryText("SELECT cNam FROM UserInfoTable LIMIT 1", $completion);
  }

  @Override
  public Object updateUserCname(final String cName, final Continuation<? super Unit> $completion) {
    return update("UPDATE UserInfoTable SET cNam = ?", cName, $completion);
  }

  @Override
  public Object getUserSpamStatus(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT noSpamFilter FROM UserInfoTable LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return _stmt.step() && _stmt.getLong(0) != 0;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateSpamBlockingStatus(final boolean isEnabled, final Continuation<? super Unit> $completion) {
    return update("UPDATE UserInfoTable SET noSpamFilter = ?", isEnabled, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
