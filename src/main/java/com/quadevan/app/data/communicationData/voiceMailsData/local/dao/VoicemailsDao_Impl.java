/*
 * Implements VoicemailsDao on a RoomDatabase. Every method hands a lambda to
 * DBUtil.performSuspending, which supplies a connection and resumes the caller's Continuation with
 * the lambda's result. Reads are flagged read-only without a transaction, while writes run inside
 * a transaction. Rows map to VoicemailsEntity through two paths that must agree on the 14 columns:
 * the insert adapter for writing and the cursor loop in getAllVoicemails for reading. Each
 * prepared statement is closed in a finally block so it is released even when binding or stepping
 * throws.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VoicemailsDao_Impl implements VoicemailsDao {
  // Database shared by every query. Each call takes its own connection through DBUtil rather than
  // holding one.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertVoicemails call.
  private final EntityInsertAdapter<VoicemailsEntity> __insertAdapterOfVoicemailsEntity;

  public VoicemailsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind positions must line up with the column list in createQuery: position 1 is id and
    // position 14 is formatCallTo. Moving a column in one place without the other shifts every
    // later value into the wrong column.
    this.__insertAdapterOfVoicemailsEntity = new EntityInsertAdapter<VoicemailsEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VoicemailsEntity entity) {
        statement.bindLong(1, entity.getId());
        // Nullable text fields bind SQL NULL explicitly, so every one of the 14 placeholders
        // receives a value on each row.
        if (entity.getCallDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCallDate());
        }
        if (entity.getCallFrom() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCallFrom());
        }
        if (entity.getCallTo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCallTo());
        }
        if (entity.getCallSenderName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCallSenderName());
        }
        // isBlocked and isTranscribed are ints and are stored as given, with no normalisation to 0
        // or 1.
        statement.bindLong(6, entity.isBlocked());
        statement.bindLong(7, entity.isTranscribed());
        if (entity.getMp3File() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getMp3File());
        }
        if (entity.getTranscript() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getTranscript());
        }
        statement.bindLong(10, entity.getVmDownload());
        statement.bindLong(11, entity.getVmDuration());
        // The boolean is stored as 1 or 0. getAllVoicemails reads any nonzero value back as true.
        final int _tmp = entity.isSeen() ? 1 : 0;
        statement.bindLong(12, _tmp);
        if (entity.getFormatCallFrom() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getFormatCallFrom());
        }
        if (entity.getFormatCallTo() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getFormatCallTo());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE matches the REPLACE conflict strategy declared on the interface method.
        return "INSERT OR REPLACE INTO `tbl_voice_mail` (`id`,`callDate`,`callFrom`,`callTo`,`callSenderName`,`isBlocked`,`isTranscribed`,`mp3File`,`transcript`,`vmDownload`,`vmDuration`,`isSeen`,`formatCallFrom`,`formatCallTo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insertVoicemails(final List<VoicemailsEntity> voicemailEntities,
      final Continuation<? super Unit> $completion) {
    // The whole list is written inside one transaction, so an exception on any row rolls back the
    // rows already written in that call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfVoicemailsEntity.insert(_connection, voicemailEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getLatestVoicemailDate(final Continuation<? super String> $completion) {
    final String _sql = "SELECT MAX(callDate) FROM tbl_voice_mail";
    // Read-only and not transactional, since this is a single aggregate query.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        String _result;
        // An aggregate returns one row even on an empty table, but a false step is still treated
        // as null.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // Returns the text value. MAX compared strings, so for example "2024-09-01" beats
            // "2024-10-01" only if the stored format lacks zero padding.
            _result = _stmt.getText(0);
          }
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
  public Object getAllVoicemails(final Continuation<? super List<VoicemailsEntity>> $completion) {
    final String _sql = "SELECT * FROM tbl_voice_mail ORDER BY callDate DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. A renamed or missing
        // column throws here instead of reading wrong data.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callDate");
        final int _columnIndexOfCallFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callFrom");
        final int _columnIndexOfCallTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callTo");
        final int _columnIndexOfCallSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callSenderName");
        final int _columnIndexOfIsBlocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isBlocked");
        final int _columnIndexOfIsTranscribed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTranscribed");
        final int _columnIndexOfMp3File = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mp3File");
        final int _columnIndexOfTranscript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transcript");
        final int _columnIndexOfVmDownload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vmDownload");
        final int _columnIndexOfVmDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vmDuration");
        final int _columnIndexOfIsSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSeen");
        final int _columnIndexOfFormatCallFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatCallFrom");
        final int _columnIndexOfFormatCallTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatCallTo");
        // An empty table yields an empty list, not null.
        final List<VoicemailsEntity> _result = new ArrayList<VoicemailsEntity>();
        while (_stmt.step()) {
          final VoicemailsEntity _item;
          final int _tmpId;
          // Narrowing cast: a stored value outside int range wraps silently. The same applies to
          // the other int columns.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpCallDate;
          if (_stmt.isNull(_columnIndexOfCallDate)) {
            _tmpCallDate = null;
          } else {
            _tmpCallDate = _stmt.getText(_columnIndexOfCallDate);
          }
          final String _tmpCallFrom;
          if (_stmt.isNull(_columnIndexOfCallFrom)) {
            _tmpCallFrom = null;
          } else {
            _tmpCallFrom = _stmt.getText(_columnIndexOfCallFrom);
          }
          final String _tmpCallTo;
          if (_stmt.isNull(_columnIndexOfCallTo)) {
            _tmpCallTo = null;
          } else {
            _tmpCallTo = _stmt.getText(_columnIndexOfCallTo);
          }
          final String _tmpCallSenderName;
          if (_stmt.isNull(_columnIndexOfCallSenderName)) {
            _tmpCallSenderName = null;
          } else {
            _tmpCallSenderName = _stmt.getText(_columnIndexOfCallSenderName);
          }
          final int _tmpIsBlocked;
          _tmpIsBlocked = (int) (_stmt.getLong(_columnIndexOfIsBlocked));
          final int _tmpIsTranscribed;
          _tmpIsTranscribed = (int) (_stmt.getLong(_columnIndexOfIsTranscribed));
          final String _tmpMp3File;
          if (_stmt.isNull(_columnIndexOfMp3File)) {
            _tmpMp3File = null;
          } else {
            _tmpMp3File = _stmt.getText(_columnIndexOfMp3File);
          }
          final String _tmpTranscript;
          if (_stmt.isNull(_columnIndexOfTranscript)) {
            _tmpTranscript = null;
          } else {
            _tmpTranscript = _stmt.getText(_columnIndexOfTranscript);
          }
          final int _tmpVmDownload;
          _tmpVmDownload = (int) (_stmt.getLong(_columnIndexOfVmDownload));
          final int _tmpVmDuration;
          _tmpVmDuration = (int) (_stmt.getLong(_columnIndexOfVmDuration));
          final boolean _tmpIsSeen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSeen));
          // Any nonzero stored value counts as seen, so 2 reads as true.
          _tmpIsSeen = _tmp != 0;
          final String _tmpFormatCallFrom;
          if (_stmt.isNull(_columnIndexOfFormatCallFrom)) {
            _tmpFormatCallFrom = null;
          } else {
            _tmpFormatCallFrom = _stmt.getText(_columnIndexOfFormatCallFrom);
          }
          final String _tmpFormatCallTo;
          if (_stmt.isNull(_columnIndexOfFormatCallTo)) {
            _tmpFormatCallTo = null;
          } else {
            _tmpFormatCallTo = _stmt.getText(_columnIndexOfFormatCallTo);
          }
          // Argument order must match the VoicemailsEntity constructor's parameter order, because
          // several adjacent parameters share a type and a swap would still compile.
          _item = new VoicemailsEntity(_tmpId,_tmpCallDate,_tmpCallFrom,_tmpCallTo,_tmpCallSenderName,_tmpIsBlocked,_tmpIsTranscribed,_tmpMp3File,_tmpTranscript,_tmpVmDownload,_tmpVmDuration,_tmpIsSeen,_tmpFormatCallFrom,_tmpFormatCallTo);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateIsSeen(final int vmId, final int isSeen,
      final Continuation<? super Unit> $completion) {
    // Placeholders follow SQL order, not parameter order: isSeen binds to the first placeholder
    // and vmId to the second.
    final String _sql = "UPDATE tbl_voice_mail SET isSeen = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isSeen);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, vmId);
        // One step runs the update. No affected-row count is returned, so an unknown id is
        // silently a no-op.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteVoicemailById(final int voicemailId,
      final Continuation<? super Unit> $completion) {
    // Deleting an id that does not exist changes nothing and raises no error.
    final String _sql = "DELETE FROM tbl_voice_mail WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, voicemailId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteVoicemails(final Continuation<? super Unit> $completion) {
    // Removes every row in one statement inside the write transaction.
    final String _sql = "DELETE FROM tbl_voice_mail";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateVmContactName(final String contactName, final String thirdPartyNumber,
      final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE tbl_voice_mail SET callSenderName= ? where callFrom= ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The null branches bind SQL NULL. With a NULL in the WHERE clause the comparison is never
        // true, so nothing is updated.
        if (contactName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contactName);
        }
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
  public Object updateIsBlocked(final String number, final int isBlocked,
      final Continuation<? super Unit> $completion) {
    // The pattern is built in SQL from the bound number. If number is NULL the concatenation
    // becomes NULL and no row matches.
    final String _sql = "UPDATE tbl_voice_mail SET isBlocked = ? WHERE callFrom LIKE '%' || ? || '%'";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isBlocked);
        _argIndex = 2;
        if (number == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, number);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
