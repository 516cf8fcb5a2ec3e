/*
 * Converts call logs between the network item and the Room row in both directions. toEntity
 * rewrites the UTC call date into the device time zone, derives the destination name from the
 * formatted remote number and marks the row seen. toDtoItem sends the stored fields back, with the
 * date still in local time.
 */
package com.quadevan.app.data.communicationData.callLogsData.mapper

import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.data.communicationData.callLogsData.network.dto.CallLogsDtoItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.billing.PhoneNumberFormatter

/**
 * Parses the UTC timestamp and reformats it with the same pattern in the default zone, so at UTC+2
 * 10:00:00 becomes 12:00:00; any parse failure yields an empty string.
 */
private fun convertToUserLocalTime(utcTimestamp: String): String {
    return try {
        val utcSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val date = utcSdf.parse(utcTimestamp) ?: return ""
        val localSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }
        localSdf.format(date)
    } catch (_: Exception) {
        ""
    }
}

/**
 * Arguments are positional, so their order must match the item's constructor; callDestinationName
 * and isSeenCallLog are not carried over.
 */
fun CallLogsEntity.toDtoItem(): CallLogsDtoItem {
    return CallLogsDtoItem(
        callDate,
        callFrom,
        callTo,
        duration,
        hangupCause,
        id,
        isBlocked,
        outbound,
        formatCallFrom,
        formatCallTo
    )
}

/**
 * Each row built here is marked seen. An outbound value of 1 takes the callee's number for the
 * name, and any other value takes the caller's.
 */
fun CallLogsDtoItem.toEntity(): CallLogsEntity {
    return CallLogsEntity(
        id = id,
        callFrom = call_from,
        callTo = call_to,
        // The destination name is derived from the remote party's number
        callDestinationName = PhoneNumberFormatter.formatPhoneNumber(if (outbound == 1) format_call_to else format_call_from),
        callDate = convertToUserLocalTime(call_date),
        duration = duration,
        hangupCause = hangup_cause,
        isBlocked = is_blocked,
        outbound = outbound,
        isSeenCallLog = true,
        formatCallFrom = format_call_from,
        formatCallTo = format_call_to
    )
}
