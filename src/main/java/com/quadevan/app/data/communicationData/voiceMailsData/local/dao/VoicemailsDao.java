/*
 * Declares the Room queries for the tbl_voice_mail table as suspending functions written in Java
 * form. Each method takes a trailing Continuation and returns Object, so Kotlin callers see
 * ordinary suspend calls. Writes either replace whole rows, update flags and names, or delete.
 * Reads return either the newest callDate or every row sorted by callDate. Because callDate is
 * text, both MAX and ORDER BY compare strings, so chronological order holds only when the stored
 * format sorts lexicographically by time.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface VoicemailsDao {

    /**
     * REPLACE makes an incoming row whose key matches an existing row overwrite that row instead
     * of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertVoicemails(@NotNull List<VoicemailsEntity> voicemailEntities, @NotNull Continuation<? super Unit> continuation);

    /**
     * Yields null when the table is empty, since MAX over no rows is NULL.
     */
    @Query("SELECT MAX(callDate) FROM tbl_voice_mail")
    @Nullable
    Object getLatestVoicemailDate(@NotNull Continuation<? super String> continuation);

    @Query("SELECT * FROM tbl_voice_mail ORDER BY callDate DESC")
    @Nullable
    Object getAllVoicemails(@NotNull Continuation<? super List<VoicemailsEntity>> continuation);

    /**
     * isSeen is passed as an int here although the entity stores it as a boolean, so callers must
     * send 0 or 1 for it to read back consistently.
     */
    @Query("UPDATE tbl_voice_mail SET isSeen = :isSeen WHERE id = :vmId")
    @Nullable
    Object updateIsSeen(int vmId, int isSeen, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM tbl_voice_mail WHERE id = :voicemailId")
    @Nullable
    Object deleteVoicemailById(int voicemailId, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM tbl_voice_mail")
    @Nullable
    Object deleteVoicemails(@NotNull Continuation<? super Unit> continuation);

    /**
     * Matches callFrom exactly, so a number stored in a different format is not renamed.
     */
    @Query("UPDATE tbl_voice_mail SET callSenderName= :contactName where callFrom= :thirdPartyNumber")
    @Nullable
    Object updateVmContactName(@NotNull String contactName, @NotNull String thirdPartyNumber, @NotNull Continuation<? super Unit> continuation);

    /**
     * Substring match: number "555" flags both "+15551234" and "5550000", and any % or _ in number
     * acts as a wildcard.
     */
    @Query("UPDATE tbl_voice_mail SET isBlocked = :isBlocked WHERE callFrom LIKE '%' || :number || '%'")
    @Nullable
    Object updateIsBlocked(@NotNull String number, int isBlocked, @NotNull Continuation<? super Unit> continuation);
}
