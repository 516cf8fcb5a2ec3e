/*
 * Converts voicemail items received from the network into Room entities for local storage. Each
 * item maps field by field, with four exceptions: the UTC call date is rewritten in the device
 * time zone, a null mp3 file becomes an empty string, the sender name is
 * AppUtils.formatPhoneNumber applied to format_call_from, and isSeen is always true. The list
 * conversion applies the single-item mapping in order.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.mapper

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.data.communicationData.voiceMailsData.network.dto.VoiceMailDto
import com.quadevan.app.data.communicationData.voiceMailsData.network.dto.VoiceMailDtoItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.billing.AppUtils

fun VoiceMailDtoItem.toEntity(): VoicemailsEntity {
    return VoicemailsEntity(
        id = id,
       callDate = convertToUserLocalTime(call_date),
        callFrom = call_from,
        callTo = call_to ,
        callSenderName = AppUtils.formatPhoneNumber(format_call_from),
        isBlocked = is_blocked,
        isTranscribed = is_transcribed,
        mp3File = mp3_file ?: "",
        transcript = transcript,
        vmDownload = vm_download,
        vmDuration = vm_duration,
        isSeen = true,
        formatCallFrom = format_call_from,
        formatCallTo = format_call_to
    )
}

fun VoiceMailDto.toEntityList(): List<VoicemailsEntity> {
    return this.map { it.toEntity() }
}

/**
 * Converts a UTC date string ("yyyy-MM-dd HH:mm:ss") to the user's local time using the device's time zone.
 * Returns an empty string if the input cannot be parsed.
 */
private fun convertToUserLocalTime(dateString: String): String {
    return try {
        // Formatters are created on each call, so no instance is shared between callers.
        val utcFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        utcFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val parsedDate = utcFormatter.parse(dateString) ?: return ""

        val localFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The pattern is the same and only the zone changes, so 10:00:00 UTC prints as 12:00:00 on
        // a UTC+2 device.
        localFormatter.timeZone = TimeZone.getDefault()
        localFormatter.format(parsedDate)
    } catch (e: Exception) {
        ""
    }
}
