/*
 * Shape of one voicemail as received from the network, mapped onto VoicemailsEntity; only mp3_file
 * and transcript may be null.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.network.dto

data class VoiceMailDtoItem(
    val call_date: String,
    val call_from: String,
    val call_to: String,
    val id: Int,
    val is_blocked: Int,
    val is_transcribed: Int,
    val mp3_file: String?,
    val transcript: String?,
    val vm_download: Int,
    val vm_duration: Int,
    val format_call_from : String,
    val format_call_to : String
)
