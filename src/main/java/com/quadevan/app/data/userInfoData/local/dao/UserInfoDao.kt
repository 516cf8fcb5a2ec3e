package com.quadevan.app.data.userInfoData.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity

/**
 * Room DAO for the signed-in user's row; the table holds one user at a time, so the reads take the
 * first row and the updates touch every row.
 */
@Dao
interface UserInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserInfo(userInfo: UserInfoEntity)

    @Query("SELECT * FROM UserInfoTable LIMIT 1")
    suspend fun getAllUserInfo(): UserInfoEntity?

    @Query("SELECT userToken FROM UserInfoTable LIMIT 1")
    suspend fun getUserToken(): String?

    @Query("DELETE FROM UserInfoTable")
    suspend fun deleteAllUserInfo()

    @Query("UPDATE UserInfoTable SET isVerified = :isVerified")
    suspend fun updateIsVerified(isVerified: Boolean)

    @Query("UPDATE UserInfoTable SET doNoDisturb = :doNoDisturb")
    suspend fun updateDoNotDisturb(doNoDisturb: Boolean)

    @Query("SELECT callForwarding FROM UserInfoTable LIMIT 1")
    suspend fun getUserCallForwardNum(): String?

    @Query("UPDATE UserInfoTable SET callForwarding = :forwardTo")
    suspend fun updateUserForwardToNumber(forwardTo: String?)

    @Query("SELECT cNam FROM UserInfoTable LIMIT 1")
    suspend fun getUserCname(): String?

    @Query("UPDATE UserInfoTable SET cNam = :cName")
    suspend fun updateUserCname(cName: String?)

    // An empty table reads as false (spam filter off).
    @Query("SELECT noSpamFilter FROM UserInfoTable LIMIT 1")
    suspend fun getUserSpamStatus(): Boolean

    @Query("UPDATE UserInfoTable SET noSpamFilter = :isEnabled")
    suspend fun updateSpamBlockingStatus(isEnabled: Boolean)
}
