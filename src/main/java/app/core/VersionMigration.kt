package app.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * userInfo.db 1 -> 2: the subscription row gained its last column, linkedPurchaseToken (the Play
 * purchase an upgrade replaces).
 */
class VersionMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `UserSubscriptionTable` ADD COLUMN `linkedPurchaseToken` TEXT")
    }
}
