/*
 * Gives Room access to tbl_voice_mail through batch inserts keyed by id, reads ordered by
 * callDate, and single-column updates for the seen, blocked and sender-name values. Every call
 * suspends. Each update or delete touches only the rows its WHERE clause matches, so an unknown id
 * changes nothing.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity

@Dao
interface VoicemailsDao {
    /**
     * REPLACE means a voicemail whose id already exists overwrites the stored row instead of
     * failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVoicemails(voicemailEntities: List<VoicemailsEntity>)

    /**
     * MAX compares callDate as text, so the newest date only wins if every stored value uses one
     * sortable format; an empty table yields null.
     */
    @Query("SELECT MAX(callDate) FROM tbl_voice_mail")
    suspend fun getLatestVoicemailDate(): String?

    @Query("SELECT * FROM tbl_voice_mail ORDER BY callDate DESC")
    suspend fun getAllVoicemails(): List<VoicemailsEntity>

    /**
     * Writes isSeen for one id; the value is taken as an Int and stored unchanged.
     */
    @Query("UPDATE tbl_voice_mail SET isSeen = :isSeen WHERE id = :vmId")
    suspend fun updateIsSeen(vmId: Int, isSeen: Int)

    @Query("DELETE FROM tbl_voice_mail WHERE id = :voicemailId")
    suspend fun deleteVoicemailById(voicemailId: Int)

    /**
     * Empties the whole table, unlike deleteVoicemailById, which removes only rows with the given
     * id.
     */
    @Query("DELETE FROM tbl_voice_mail")
    suspend fun deleteVoicemails()

    /**
     * Matches callFrom exactly, so a number stored in another format is left with its old sender
     * name.
     */
    @Query("UPDATE tbl_voice_mail SET callSenderName= :contactName where callFrom= :thirdPartyNumber")
    suspend fun updateVmContactName(contactName: String, thirdPartyNumber: String)

    /**
     * Substring match: a short number such as "12" also flags every caller whose number contains
     * "12".
     */
    @Query("UPDATE tbl_voice_mail SET isBlocked = :isBlocked WHERE callFrom LIKE '%' || :number || '%'")
    suspend fun updateIsBlocked(number: String, isBlocked: Int)
}
