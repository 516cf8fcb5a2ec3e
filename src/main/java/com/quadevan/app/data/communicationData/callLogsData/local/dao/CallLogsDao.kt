/*
 * Declares the queries Room turns into CallLogsDao_Impl. Every method suspends, and each write
 * touches all rows, one id, or every row whose remote party contains a given number.
 */
package com.quadevan.app.data.communicationData.callLogsData.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity

/**
 * Room DAO for tbl_call_logs. The remote party of a call is callTo for an outbound call and
 * callFrom otherwise; the number matches are substrings, as in the chat and voicemail DAOs.
 */
@Dao
interface CallLogsDao {

    /**
     * REPLACE lets the repository update rows (for example the seen flag) by inserting them again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCallLogs(callLogs: List<CallLogsEntity>)

    /**
     * Newest first by the text date. Rows that share a callDate come back in no defined order.
     */
    @Query("SELECT * FROM tbl_call_logs ORDER BY callDate DESC")
    suspend fun getAllCallLogs(): List<CallLogsEntity>

    @Query("SELECT id FROM tbl_call_logs")
    suspend fun getAllCallLogIds(): List<Int>

    /**
     * MAX compares callDate as text ("yyyy-MM-dd HH:mm:ss" sorts by time); an empty table yields
     * null.
     */
    @Query("SELECT MAX(callDate) FROM tbl_call_logs")
    suspend fun getLatestCallDate(): String?

    @Query("UPDATE tbl_call_logs SET isSeenCallLog = 1")
    suspend fun markAllAsSeen()

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM tbl_call_logs WHERE id = :callLogId")
    suspend fun deleteCallLogById(callLogId: Int)

    @Query("DELETE FROM tbl_call_logs")
    suspend fun deleteCallLogs()

    /**
     * Blocks or unblocks both directions at once, because the remote party is chosen per row.
     * isBlocked is stored exactly as given.
     */
    @Query("UPDATE tbl_call_logs SET isBlocked = :isBlocked WHERE (CASE WHEN outbound = 1 THEN callTo ELSE callFrom END) LIKE '%' || :number || '%'")
    suspend fun updateIsBlocked(number: String, isBlocked: Int)

    /**
     * Overwrites the name on every matching row, including rows that already had a different name.
     */
    @Query("UPDATE tbl_call_logs SET callDestinationName = :contactName WHERE (CASE WHEN outbound = 1 THEN callTo ELSE callFrom END) LIKE '%' || :thirdPartyNumber || '%'")
    suspend fun updateCallLogContactName(contactName: String, thirdPartyNumber: String)
}
