/*
 * Implements UserActiveSubscriptionDao on Room's connection API, and each method runs its SQL
 * inside DBUtil.performSuspending, so the coroutine suspends instead of blocking. Writes go
 * through an insert adapter that binds the entity's 28 fields to an "INSERT OR REPLACE", in the
 * order of the column list in its query. Reads look up each column by name and rebuild the entity
 * from the first row. paymentInfo is the one field stored through PaymentConverter: it becomes
 * text on write and turns back into a PaymentInfoEntity on read, so both directions rely on that
 * converter.
 */
package com.quadevan.app.data.userInfoData.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quadevan.app.data.userInfoData.local.db.converters.PaymentConverter;
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.PaymentInfoEntity;
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserActiveSubscriptionDao_Impl implements UserActiveSubscriptionDao {
  /**
   * One instance is created here and shared by the insert binding and the read path, so it is not
   * supplied by the database builder.
   */
  private final PaymentConverter __paymentConverter = new PaymentConverter();

  /**
   * Database whose connections run every query of this DAO.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert; it holds both the statement text and
   * the per-entity binding.
   */
  private final EntityInsertAdapter<UserActiveSubscriptionEntity> __insertAdapterOfUserActiveSubscriptionEntity;

  public UserActiveSubscriptionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserActiveSubscriptionEntity = new EntityInsertAdapter<UserActiveSubscriptionEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserActiveSubscriptionEntity entity) {
        // SQLite bind indexes start at 1, and each index must match the position of its column in
        // createQuery, so adding a field means changing both places together.
        statement.bindLong(1, entity.getSubscriptionId());
        // Each nullable text field is checked first and gets SQL NULL when absent; for example, an
        // entity with a null appleBundle gets bindNull(2) and reads back as null.
        if (entity.getAppleBundle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAppleBundle());
        }
        if (entity.getCancellationDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCancellationDate());
        }
        if (entity.getDescriptionAr() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescriptionAr());
        }
        if (entity.getDescriptionEn() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDescriptionEn());
        }
        if (entity.getDescriptionEs() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDescriptionEs());
        }
        if (entity.getDescriptionFr() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDescriptionFr());
        }
        if (entity.getGoogleId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGoogleId());
        }
        // Numeric fields are bound with bindLong and have no null check.
        statement.bindLong(9, entity.getMonthlyAmount());
        statement.bindLong(10, entity.getNewMonthlyAmount());
        statement.bindLong(11, entity.getNewTotalAmount());
        statement.bindLong(12, entity.getPlanHide());
        statement.bindLong(13, entity.getPlanId());
        if (entity.getPlanInterval() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPlanInterval());
        }
        if (entity.getPlanNameAr() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getPlanNameAr());
        }
        if (entity.getPlanNameEn() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getPlanNameEn());
        }
        if (entity.getPlanNameEs() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getPlanNameEs());
        }
        if (entity.getPlanNameFr() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPlanNameFr());
        }
        if (entity.getRenewAr() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getRenewAr());
        }
        if (entity.getRenewEn() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getRenewEn());
        }
        if (entity.getRenewEs() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getRenewEs());
        }
        if (entity.getRenewFr() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getRenewFr());
        }
        if (entity.getStripePlanId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getStripePlanId());
        }
        if (entity.getSubscriptionDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getSubscriptionDate());
        }
        if (entity.getTotalAmount() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getTotalAmount());
        }
        if (entity.getUser() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getUser());
        }
        // The converter runs before the null test, so whenever it returns null the column is
        // stored as NULL.
        final String _tmp = __paymentConverter.fromPaymentInfoEntity(entity.getPaymentInfo());
        if (_tmp == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, _tmp);
        }
        if (entity.getLinkedPurchaseToken() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getLinkedPurchaseToken());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // On a key or unique conflict, SQLite deletes the old row and inserts this one, so
        // inserting a subscription with a clashing key overwrites the old row instead of failing.
        return "INSERT OR REPLACE INTO `UserSubscriptionTable` (`subscriptionId`,`appleBundle`,`cancellationDate`,`descriptionAr`,`descriptionEn`,`descriptionEs`,`descriptionFr`,`googleId`,`monthlyAmount`,`newMonthlyAmount`,`newTotalAmount`,`planHide`,`planId`,`planInterval`,`planNameAr`,`planNameEn`,`planNameEs`,`planNameFr`,`renewAr`,`renewEn`,`renewEs`,`renewFr`,`stripePlanId`,`subscriptionDate`,`totalAmount`,`user`,`paymentInfo`,`linkedPurchaseToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insertSubscription(final UserActiveSubscriptionEntity subseription,
      final Continuation<? super Unit> $completion) {
    // The flags ask for a writable connection inside a transaction; the adapter prepares, binds
    // and runs the statement, and the method resumes with Unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserActiveSubscriptionEntity.insert(_connection, subseription);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteSubscriptionById(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM UserSubscriptionTable ";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE produces no rows, so a single step runs it to completion.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when step throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getSubscriptionById(final Continuation<? super UserActiveSubscriptionEntity> $completion) {
    final String _sql = "SELECT * FROM UserSubscriptionTable";
    // The flags ask for a read-only connection and no transaction, which is enough for one SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions are looked up by name, so the table's column order does not matter, and a
        // missing column throws here before any value is read.
        final int _columnIndexOfSubscriptionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionId");
        final int _columnIndexOfAppleBundle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appleBundle");
        final int _columnIndexOfCancellationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cancellationDate");
        final int _columnIndexOfDescriptionAr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionAr");
        final int _columnIndexOfDescriptionEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionEn");
        final int _columnIndexOfDescriptionEs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionEs");
        final int _columnIndexOfDescriptionFr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionFr");
        final int _columnIndexOfGoogleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "googleId");
        final int _columnIndexOfMonthlyAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "monthlyAmount");
        final int _columnIndexOfNewMonthlyAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newMonthlyAmount");
        final int _columnIndexOfNewTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newTotalAmount");
        final int _columnIndexOfPlanHide = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planHide");
        final int _columnIndexOfPlanId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planId");
        final int _columnIndexOfPlanInterval = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planInterval");
        final int _columnIndexOfPlanNameAr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planNameAr");
        final int _columnIndexOfPlanNameEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planNameEn");
        final int _columnIndexOfPlanNameEs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planNameEs");
        final int _columnIndexOfPlanNameFr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planNameFr");
        final int _columnIndexOfRenewAr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "renewAr");
        final int _columnIndexOfRenewEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "renewEn");
        final int _columnIndexOfRenewEs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "renewEs");
        final int _columnIndexOfRenewFr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "renewFr");
        final int _columnIndexOfStripePlanId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stripePlanId");
        final int _columnIndexOfSubscriptionDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscriptionDate");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalAmount");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfPaymentInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paymentInfo");
        final int _columnIndexOfLinkedPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "linkedPurchaseToken");
        final UserActiveSubscriptionEntity _result;
        // Only the first row is read. With no rows the method resumes with null, and any later
        // rows are ignored.
        if (_stmt.step()) {
          // Integer columns are read as long and narrowed to int to fit the entity constructor.
          final int _tmpSubscriptionId = (int) _stmt.getLong(_columnIndexOfSubscriptionId);
          // isNull is checked before getText, so a stored NULL becomes a Java null rather than
          // text.
          final String _tmpAppleBundle = _stmt.isNull(_columnIndexOfAppleBundle) ? null : _stmt.getText(_columnIndexOfAppleBundle);
          final String _tmpCancellationDate = _stmt.isNull(_columnIndexOfCancellationDate) ? null : _stmt.getText(_columnIndexOfCancellationDate);
          final String _tmpDescriptionAr = _stmt.isNull(_columnIndexOfDescriptionAr) ? null : _stmt.getText(_columnIndexOfDescriptionAr);
          final String _tmpDescriptionEn = _stmt.isNull(_columnIndexOfDescriptionEn) ? null : _stmt.getText(_columnIndexOfDescriptionEn);
          final String _tmpDescriptionEs = _stmt.isNull(_columnIndexOfDescriptionEs) ? null : _stmt.getText(_columnIndexOfDescriptionEs);
          final String _tmpDescriptionFr = _stmt.isNull(_columnIndexOfDescriptionFr) ? null : _stmt.getText(_columnIndexOfDescriptionFr);
          final String _tmpGoogleId = _stmt.isNull(_columnIndexOfGoogleId) ? null : _stmt.getText(_columnIndexOfGoogleId);
          final int _tmpMonthlyAmount = (int) _stmt.getLong(_columnIndexOfMonthlyAmount);
          final int _tmpNewMonthlyAmount = (int) _stmt.getLong(_columnIndexOfNewMonthlyAmount);
          final int _tmpNewTotalAmount = (int) _stmt.getLong(_columnIndexOfNewTotalAmount);
          final int _tmpPlanHide = (int) _stmt.getLong(_columnIndexOfPlanHide);
          final int _tmpPlanId = (int) _stmt.getLong(_columnIndexOfPlanId);
          final String _tmpPlanInterval = _stmt.isNull(_columnIndexOfPlanInterval) ? null : _stmt.getText(_columnIndexOfPlanInterval);
          final String _tmpPlanNameAr = _stmt.isNull(_columnIndexOfPlanNameAr) ? null : _stmt.getText(_columnIndexOfPlanNameAr);
          final String _tmpPlanNameEn = _stmt.isNull(_columnIndexOfPlanNameEn) ? null : _stmt.getText(_columnIndexOfPlanNameEn);
          final String _tmpPlanNameEs = _stmt.isNull(_columnIndexOfPlanNameEs) ? null : _stmt.getText(_columnIndexOfPlanNameEs);
          final String _tmpPlanNameFr = _stmt.isNull(_columnIndexOfPlanNameFr) ? null : _stmt.getText(_columnIndexOfPlanNameFr);
          final String _tmpRenewAr = _stmt.isNull(_columnIndexOfRenewAr) ? null : _stmt.getText(_columnIndexOfRenewAr);
          final String _tmpRenewEn = _stmt.isNull(_columnIndexOfRenewEn) ? null : _stmt.getText(_columnIndexOfRenewEn);
          final String _tmpRenewEs = _stmt.isNull(_columnIndexOfRenewEs) ? null : _stmt.getText(_columnIndexOfRenewEs);
          final String _tmpRenewFr = _stmt.isNull(_columnIndexOfRenewFr) ? null : _stmt.getText(_columnIndexOfRenewFr);
          final String _tmpStripePlanId = _stmt.isNull(_columnIndexOfStripePlanId) ? null : _stmt.getText(_columnIndexOfStripePlanId);
          final String _tmpSubscriptionDate = _stmt.isNull(_columnIndexOfSubscriptionDate) ? null : _stmt.getText(_columnIndexOfSubscriptionDate);
          final String _tmpTotalAmount = _stmt.isNull(_columnIndexOfTotalAmount) ? null : _stmt.getText(_columnIndexOfTotalAmount);
          final String _tmpUser = _stmt.isNull(_columnIndexOfUser) ? null : _stmt.getText(_columnIndexOfUser);
          final String _tmpPaymentInfoText = _stmt.isNull(_columnIndexOfPaymentInfo) ? null : _stmt.getText(_columnIndexOfPaymentInfo);
          // The nullable text goes to the converter unchecked, so the converter decides what a
          // NULL column becomes.
          final PaymentInfoEntity _tmpPaymentInfo = __paymentConverter.toPaymentInfoEntity(_tmpPaymentInfoText);
          final String _tmpLinkedPurchaseToken = _stmt.isNull(_columnIndexOfLinkedPurchaseToken) ? null : _stmt.getText(_columnIndexOfLinkedPurchaseToken);
          // Arguments are positional and must stay in the order of the entity constructor's
          // parameters, not the order of the columns.
          _result = new UserActiveSubscriptionEntity(_tmpSubscriptionId, _tmpAppleBundle, _tmpCancellationDate,
              _tmpDescriptionAr, _tmpDescriptionEn, _tmpDescriptionEs, _tmpDescriptionFr, _tmpGoogleId,
              _tmpMonthlyAmount, _tmpNewMonthlyAmount, _tmpNewTotalAmount, _tmpPlanHide, _tmpPlanId,
              _tmpPlanInterval, _tmpPlanNameAr, _tmpPlanNameEn, _tmpPlanNameEs, _tmpPlanNameFr, _tmpRenewAr,
              _tmpRenewEn, _tmpRenewEs, _tmpRenewFr, _tmpStripePlanId, _tmpSubscriptionDate, _tmpTotalAmount,
              _tmpUser, _tmpPaymentInfo, _tmpLinkedPurchaseToken);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because the DAO creates PaymentConverter itself, so the database builder
    // has no converter to provide.
    return Collections.emptyList();
  }
}
