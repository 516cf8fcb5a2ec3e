/*
 * Room DAO that reads the blocked numbers recorded in the chat, call-log and voicemail tables as
 * pairs of number and name.
 */
package com.quadevan.app.data.userProfileData.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UNION removes duplicate rows across the three sources, but a row is the whole pair. A number
 * saved under two names, or both with and without a name, comes back twice. For call logs the
 * number is callTo when outbound is 1, else callFrom. Worked example: 12345678901 becomes
 * 2345678901, while 22345678901 or a 10-digit number stays unchanged.
 */
@Dao
public interface BlockedNumbersDao {

    // Blocked numbers from chats, call logs and voicemails; an 11-digit number with a leading '1' loses that digit
    @Query("\n    SELECT DISTINCT \n        CASE \n            WHEN LENGTH(thirdPartyNumber) = 11 AND SUBSTR(thirdPartyNumber, 1, 1) = '1' THEN SUBSTR(thirdPartyNumber, 2)\n            ELSE thirdPartyNumber \n        END AS number, \n        thirdPartyContactName AS name \n    FROM tbl_chat \n    WHERE isBlocked = 1\n    UNION\n    SELECT DISTINCT \n        CASE \n            WHEN LENGTH(CASE WHEN outbound = 1 THEN callTo ELSE callFrom END) = 11 AND SUBSTR(CASE WHEN outbound = 1 THEN callTo ELSE callFrom END, 1, 1) = '1' \n            THEN SUBSTR(CASE WHEN outbound = 1 THEN callTo ELSE callFrom END, 2)\n            ELSE CASE WHEN outbound = 1 THEN callTo ELSE callFrom END \n        END AS number, \n        callDestinationName AS name \n    FROM tbl_call_logs \n    WHERE isBlocked = 1\n    UNION\n    SELECT DISTINCT \n        CASE \n            WHEN LENGTH(callFrom) = 11 AND SUBSTR(callFrom, 1, 1) = '1' THEN SUBSTR(callFrom, 2)\n            ELSE callFrom \n        END AS number, \n        callSenderName AS name \n    FROM tbl_voice_mail \n    WHERE isBlocked = 1\n")
    @Nullable
    Object  getBlockedNumbersWithNames(@NotNull Continuation<? super List<UserBlockedNumbers>> continuation);

}
