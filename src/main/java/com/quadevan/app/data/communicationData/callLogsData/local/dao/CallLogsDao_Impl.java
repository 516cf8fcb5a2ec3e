/*
 * Implements the call-log DAO on Room's connection API. Each method hands a lambda to
 * DBUtil.performSuspending, which supplies a connection and suspends the caller until the lambda
 * returns. Reads prepare a statement and map the rows themselves. The bulk insert goes through the
 * entity insert adapter, and all other writes share the update helper, which binds its arguments
 * by position.
 */
package com.quadevan.app.data.communicationData.callLogsData.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of CallLogsDao; the bind order follows the tbl_call_logs columns in
 * CommunicationDataBase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CallLogsDao_Impl implements CallLogsDao {
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement below and binds one entity per execution.
  private final EntityInsertAdapter<CallLogsEntity> __insertAdapterOfCallLogsEntity;

  public CallLogsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCallLogsEntity = new EntityInsertAdapter<CallLogsEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final CallLogsEntity entity) {
        // Placeholders are 1-based and follow the column list in createQuery. Moving a bind
        // without moving its column writes values into the wrong field.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getCallFrom());
        statement.bindText(3, entity.getCallTo());
        statement.bindText(4, entity.getCallDestinationName());
        statement.bindText(5, entity.getCallDate());
        statement.bindLong(6, entity.getDuration());
        statement.bindText(7, entity.getHangupCause());
        statement.bindLong(8, entity.isBlocked());
        statement.bindLong(9, entity.getOutbound());
        // The boolean is stored as 0 or 1, and getAllCallLogs reads any nonzero value back as
        // true.
        statement.bindLong(10, entity.isSeenCallLog() ? 1 : 0);
        statement.bindText(11, entity.getFormatCallFrom());
        statement.bindText(12, entity.getFormatCallTo());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tbl_call_logs` (`id`,`callFrom`,`callTo`,`callDestinationName`,`callDate`,`duration`,`hangupCause`,`isBlocked`,`outbound`,`isSeenCallLog`,`formatCallFrom`,`formatCallTo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insertCallLogs(final List<CallLogsEntity> callLogs, final Continuation<? super Unit> $completion) {
    // false, true means not read-only and inside one transaction, so a failing entity rolls back
    // the whole list. An empty list writes nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCallLogsEntity.insert(_connection, callLogs);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllCallLogs(final Continuation<? super List<CallLogsEntity>> $completion) {
    final String _sql = "SELECT * FROM tbl_call_logs ORDER BY callDate DESC";
    // true, false means read-only and outside a transaction, as for every read here.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so the column order of SELECT * does not matter. A missing
        // column throws before any row is read.
        final int _cId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cCallFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callFrom");
        final int _cCallTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callTo");
        final int _cName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callDestinationName");
        final int _cCallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callDate");
        final int _cDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _cHangupCause = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hangupCause");
        final int _cIsBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isBlocked");
        final int _cOutbound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "outbound");
        final int _cIsSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSeenCallLog");
        final int _cFormatCallFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatCallFrom");
        final int _cFormatCallTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatCallTo");
        final List<CallLogsEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          // Integer columns are read as long and narrowed to int. The argument order must match
          // the CallLogsEntity constructor.
          _result.add(new CallLogsEntity((int) _stmt.getLong(_cId), _stmt.getText(_cCallFrom),
              _stmt.getText(_cCallTo), _stmt.getText(_cName), _stmt.getText(_cCallDate),
              (int) _stmt.getLong(_cDuration), _stmt.getText(_cHangupCause), (int) _stmt.getLong(_cIsBlocked),
              (int) _stmt.getLong(_cOutbound), _stmt.getLong(_cIsSeen) != 0, _stmt.getText(_cFormatCallFrom),
              _stmt.getText(_cFormatCallTo)));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllCallLogIds(final Continuation<? super List<Integer>> $completion) {
    final String _sql = "SELECT id FROM tbl_call_logs";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Integer> _result = new ArrayList<>();
        while (_stmt.step()) {
          // The query returns one column, so it is read at index 0.
          _result.add((int) _stmt.getLong(0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getLatestCallDate(final Continuation<? super String> $completion) {
    final String _sql = "SELECT MAX(callDate) FROM tbl_call_logs";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // MAX over an empty table still returns one row holding NULL, and isNull turns that into
        // null. A step that returns false also gives null.
        return _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /** Runs a write; args are bound in order, an Integer as a number and anything else as text. */
  private Object update(final String _sql, final Continuation<? super Unit> $completion, final Object... args) {
    // Every write shares this path: one prepared statement, run once inside a transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Arguments bind to ?1, ?2 and so on in the order passed. Callers must list them in the
        // SQL's placeholder order, not in their own parameter order.
        for (int _i = 0; _i < args.length; _i++) {
          if (args[_i] instanceof Integer) {
            _stmt.bindLong(_i + 1, (Integer) args[_i]);
          } else {
            // Anything that is not an Integer is cast to String, so any other type throws
            // ClassCastException.
            _stmt.bindText(_i + 1, (String) args[_i]);
          }
        }
        // A single step executes the UPDATE or DELETE, and no rows come back.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object markAllAsSeen(final Continuation<? super Unit> $completion) {
    return update("UPDATE tbl_call_logs SET isSeenCallLog = 1", $completion);
  }

  @Override
  public Object deleteCallLogById(final int callLogId, final Continuation<? super Unit> $completion) {
    return update("DELETE FROM tbl_call_logs WHERE id = ?", $completion, callLogId);
  }

  @Override
  public Object deleteCallLogs(final Continuation<? super Unit> $completion) {
    return update("DELETE FROM tbl_call_logs", $completion);
  }

  @Override
  public Object updateIsBlocked(final String number, final int isBlocked, final Continuation<? super Unit> $completion) {
    // isBlocked comes first because SET precedes WHERE. For example, isBlocked 1 and number "555"
    // bind ?1 = 1 and ?2 = "555".
    return update("UPDATE tbl_call_logs SET isBlocked = ? WHERE (CASE WHEN outbound = 1 THEN callTo ELSE callFrom END) LIKE '%' || ? || '%'", $completion, isBlocked, number);
  }

  @Override
  public Object updateCallLogContactName(final String contactName, final String thirdPartyNumber, final Continuation<? super Unit> $completion) {
    // contactName fills the SET placeholder and thirdPartyNumber fills the LIKE one, matching
    // their order in the SQL.
    return update("UPDATE tbl_call_logs SET callDestinationName = ? WHERE (CASE WHEN outbound = 1 THEN callTo ELSE callFrom END) LIKE '%' || ? || '%'", $completion, contactName, thirdPartyNumber);
  }

  // Empty because every column maps directly to a long or to text, so no type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
