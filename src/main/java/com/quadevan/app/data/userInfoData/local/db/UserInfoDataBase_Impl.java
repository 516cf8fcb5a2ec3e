/*
 * Implements the Room database declared by UserInfoDataBase: an open delegate creates, drops and
 * validates the two tables, and Room calls its hooks when a connection is opened or migrated.
 * Validation compares the expected column definitions with what TableInfo reads from the live
 * database, one table at a time, and stops at the first mismatch. Change tracking and
 * clearAllTables cover the same two tables. The two DAO implementations are created lazily on
 * first request and then shared, guarded by double-checked locking on this instance. No
 * auto-migrations or auto-migration specs are registered.
 */
package com.quadevan.app.data.userInfoData.local.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao;
import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao_Impl;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDataBase_Impl extends UserInfoDataBase {
  // Cached DAO. It is volatile so that a thread reading a non-null value outside the lock also
  // sees the fully constructed object.
  private volatile UserInfoDao _userInfoDao;

  // Same lazy, volatile caching as the user info DAO, applied to the subscription DAO.
  private volatile UserActiveSubscriptionDao _userActiveSubscriptionDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version and must equal the version in the @Database
    // annotation. The first hash is the one written into room_master_table during table creation,
    // which lets a stored database be matched against this schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "5d9b86047f94fee1cee89ba40074006f", "61d6547a2dc55dba2c48b9f8f921f487") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column names, types and NOT NULL flags here must agree exactly with the expectations
        // built in onValidateSchema; otherwise a freshly created database would fail its own
        // validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserInfoTable` (`userId` INTEGER NOT NULL, `userToken` TEXT NOT NULL, `email` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `username` TEXT NOT NULL, `isVerified` INTEGER NOT NULL, `noSpamFilter` INTEGER NOT NULL, `doNoDisturb` INTEGER NOT NULL, `userPhoneNumber` TEXT, `cNam` TEXT, `callForwarding` TEXT, `fakeNumber` TEXT, PRIMARY KEY(`userId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserSubscriptionTable` (`subscriptionId` INTEGER NOT NULL, `appleBundle` TEXT NOT NULL, `cancellationDate` TEXT, `descriptionAr` TEXT, `descriptionEn` TEXT NOT NULL, `descriptionEs` TEXT NOT NULL, `descriptionFr` TEXT NOT NULL, `googleId` TEXT NOT NULL, `monthlyAmount` INTEGER NOT NULL, `newMonthlyAmount` INTEGER NOT NULL, `newTotalAmount` INTEGER NOT NULL, `planHide` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `planInterval` TEXT NOT NULL, `planNameAr` TEXT, `planNameEn` TEXT NOT NULL, `planNameEs` TEXT NOT NULL, `planNameFr` TEXT NOT NULL, `renewAr` TEXT, `renewEn` TEXT NOT NULL, `renewEs` TEXT NOT NULL, `renewFr` TEXT NOT NULL, `stripePlanId` TEXT NOT NULL, `subscriptionDate` TEXT NOT NULL, `totalAmount` TEXT NOT NULL, `user` TEXT NOT NULL, `paymentInfo` TEXT NOT NULL, `linkedPurchaseToken` TEXT, PRIMARY KEY(`subscriptionId`))");
        // A single row with a fixed id holds the identity hash. INSERT OR REPLACE overwrites that
        // row instead of adding a second one when this runs again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d9b86047f94fee1cee89ba40074006f')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the two entity tables are dropped. room_master_table stays in place, and its row is
        // replaced the next time createAllTables runs.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserInfoTable`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserSubscriptionTable`");
      }

      // Nothing extra runs after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Hooks each opened connection into the invalidation tracker built in
        // createInvalidationTracker, so writes to the two tracked tables can be observed.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes FTS sync triggers before a migration runs; neither table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No work is done after a migration completes.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected shape of UserInfoTable: 13 columns, each with an SQL type, a NOT NULL flag and
        // a primary-key position. userId is the only column at position 1, which makes it the sole
        // primary key.
        final Map<String, TableInfo.Column> _columnsUserInfoTable = new HashMap<String, TableInfo.Column>(13);
        _columnsUserInfoTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("userToken", new TableInfo.Column("userToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("noSpamFilter", new TableInfo.Column("noSpamFilter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("doNoDisturb", new TableInfo.Column("doNoDisturb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The last four columns are marked nullable (false), matching the columns created without
        // NOT NULL. Changing a flag here without changing the CREATE statement would make
        // validation fail.
        _columnsUserInfoTable.put("userPhoneNumber", new TableInfo.Column("userPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("cNam", new TableInfo.Column("cNam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("callForwarding", new TableInfo.Column("callForwarding", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfoTable.put("fakeNumber", new TableInfo.Column("fakeNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so the table on disk must also have none for
        // equals to succeed.
        final Set<TableInfo.ForeignKey> _foreignKeysUserInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfoTable = new TableInfo("UserInfoTable", _columnsUserInfoTable, _foreignKeysUserInfoTable, _indicesUserInfoTable);
        // Reads the actual columns, foreign keys and indices of the table through the open
        // connection.
        final TableInfo _existingUserInfoTable = TableInfo.read(connection, "UserInfoTable");
        // Any difference returns an invalid result whose message prints both shapes, and the
        // subscription table is then not checked. For example, a column stored as TEXT on disk but
        // expected as INTEGER causes this.
        if (!_infoUserInfoTable.equals(_existingUserInfoTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserInfoTable(com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity).\n"
                  + " Expected:\n" + _infoUserInfoTable + "\n"
                  + " Found:\n" + _existingUserInfoTable);
        }
        // Runs the same check for UserSubscriptionTable with 28 expected columns; subscriptionId
        // at position 1 is its only primary key.
        final Map<String, TableInfo.Column> _columnsUserSubscriptionTable = new HashMap<String, TableInfo.Column>(28);
        _columnsUserSubscriptionTable.put("subscriptionId", new TableInfo.Column("subscriptionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("appleBundle", new TableInfo.Column("appleBundle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("cancellationDate", new TableInfo.Column("cancellationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("descriptionAr", new TableInfo.Column("descriptionAr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("descriptionEn", new TableInfo.Column("descriptionEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("descriptionEs", new TableInfo.Column("descriptionEs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("descriptionFr", new TableInfo.Column("descriptionFr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("googleId", new TableInfo.Column("googleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("monthlyAmount", new TableInfo.Column("monthlyAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("newMonthlyAmount", new TableInfo.Column("newMonthlyAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("newTotalAmount", new TableInfo.Column("newTotalAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planHide", new TableInfo.Column("planHide", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planId", new TableInfo.Column("planId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planInterval", new TableInfo.Column("planInterval", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planNameAr", new TableInfo.Column("planNameAr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planNameEn", new TableInfo.Column("planNameEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planNameEs", new TableInfo.Column("planNameEs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("planNameFr", new TableInfo.Column("planNameFr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("renewAr", new TableInfo.Column("renewAr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("renewEn", new TableInfo.Column("renewEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("renewEs", new TableInfo.Column("renewEs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("renewFr", new TableInfo.Column("renewFr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("stripePlanId", new TableInfo.Column("stripePlanId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("subscriptionDate", new TableInfo.Column("subscriptionDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("totalAmount", new TableInfo.Column("totalAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("paymentInfo", new TableInfo.Column("paymentInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscriptionTable.put("linkedPurchaseToken", new TableInfo.Column("linkedPurchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUserSubscriptionTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserSubscriptionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSubscriptionTable = new TableInfo("UserSubscriptionTable", _columnsUserSubscriptionTable, _foreignKeysUserSubscriptionTable, _indicesUserSubscriptionTable);
        final TableInfo _existingUserSubscriptionTable = TableInfo.read(connection, "UserSubscriptionTable");
        if (!_infoUserSubscriptionTable.equals(_existingUserSubscriptionTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserSubscriptionTable(com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity).\n"
                  + " Expected:\n" + _infoUserSubscriptionTable + "\n"
                  + " Found:\n" + _existingUserSubscriptionTable);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views. The
    // trailing names are the tables whose changes are tracked.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "UserInfoTable","UserSubscriptionTable");
  }

  @Override
  public void clearAllTables() {
    // The false argument tells Room that no foreign keys need handling while clearing, which
    // matches the empty foreign key sets validated above. Only these two tables are emptied.
    super.performClear(false, "UserInfoTable","UserSubscriptionTable");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys each DAO interface to the converter classes its implementation declares it needs, for
    // Room to check against the converters it has been given.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserInfoDao.class, UserInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserActiveSubscriptionDao.class, UserActiveSubscriptionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the database declares no auto-migration specs.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty list, so no automatic migrations between schema versions are registered here.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UserInfoDao getUserInfoDao() {
    // Fast path that takes no lock once the DAO exists.
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating a DAO. The later thread returns the instance the first one stored.
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  @Override
  public UserActiveSubscriptionDao getUserActiveSubscriptionDao() {
    // Same double-checked locking as getUserInfoDao on the same lock object, so creating one DAO
    // briefly blocks creating the other.
    if (_userActiveSubscriptionDao != null) {
      return _userActiveSubscriptionDao;
    } else {
      synchronized(this) {
        if(_userActiveSubscriptionDao == null) {
          _userActiveSubscriptionDao = new UserActiveSubscriptionDao_Impl(this);
        }
        return _userActiveSubscriptionDao;
      }
    }
  }
}
