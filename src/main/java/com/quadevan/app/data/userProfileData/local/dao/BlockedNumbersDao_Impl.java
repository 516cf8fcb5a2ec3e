/*
 * Room implementation of BlockedNumbersDao: it runs the fixed three-table query on the database's
 * connection and maps each row to a UserBlockedNumbers. The query text repeats the annotation on
 * the interface and must be kept identical to it.
 */
package com.quadevan.app.data.userProfileData.local.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class BlockedNumbersDao_Impl implements BlockedNumbersDao {
  private final RoomDatabase __db;

  public BlockedNumbersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getBlockedNumbersWithNames(final Continuation<? super List<UserBlockedNumbers>> continuation) {
    final String _sql =
        "\n    SELECT DISTINCT \n        CASE \n            WHEN LENGTH(thirdPartyNumber) = 11 AND SUBSTR(thirdPartyNumber, 1, 1) = '1' THEN SUBSTR(thirdPartyNumber, 2)\n            ELSE thirdPartyNumber \n        END AS number, \n        thirdPartyContactName AS name \n    FROM tbl_chat \n    WHERE isBlocked = 1\n    UNION\n    SELECT DISTINCT \n        CASE \n            WHEN LENGTH(CASE WHEN outbound = 1 THEN callTo ELSE callFrom END) = 11 AND SUBSTR(CASE WHEN outbound = 1 THEN callTo ELSE callFrom END, 1, 1) = '1' \n            THEN SUBSTR(CASE WHEN outbound = 1 THEN callTo ELSE callFrom END, 2)\n            ELSE CASE WHEN outbound = 1 THEN callTo ELSE callFrom END \n        END AS number, \n        callDestinationName AS name \n    FROM tbl_call_logs \n    WHERE isBlocked = 1\n    UNION\n    SELECT DISTINCT \n        CASE \n            WHEN LENGTH(callFrom) = 11 AND SUBSTR(callFrom, 1, 1) = '1' THEN SUBSTR(callFrom, 2)\n            ELSE callFrom \n        END AS number, \n        callSenderName AS name \n    FROM tbl_voice_mail \n    WHERE isBlocked = 1\n";
    // Runs as a suspending read-only call outside a transaction; the lambda receives a connection,
    // and its return value resumes the continuation.
    return DBUtil.performSuspending(__db, true, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<UserBlockedNumbers> _result = new ArrayList<>();
        // A query with no rows gives an empty list, never null.
        while (_stmt.step()) {
          // Column 0 is the number alias and column 1 the name alias, in SELECT order. A NULL in
          // either is kept as null rather than turned into an empty string.
          final String _tmpNumber = _stmt.isNull(0) ? null : _stmt.getText(0);
          final String _tmpName = _stmt.isNull(1) ? null : _stmt.getText(1);
          _result.add(new UserBlockedNumbers(_tmpNumber, _tmpName));
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even if stepping or reading a column
        // throws.
        _stmt.close();
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
