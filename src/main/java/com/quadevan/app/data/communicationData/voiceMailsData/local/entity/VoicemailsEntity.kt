/*
 * Room table row for one voicemail, filled from a network item by the mapper, with the call date
 * shifted to device time and isSeen set to true.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tbl_voice_mail")
data class VoicemailsEntity(
    @PrimaryKey val id: Int,
    val callDate: String,
    val callFrom: String,
    val callTo: String,
    val callSenderName: String,
    val isBlocked: Int,
    val isTranscribed: Int,
    val mp3File: String,
    val transcript: String?,
    val vmDownload: Int,
    val vmDuration: Int,
    val isSeen: Boolean,
    val formatCallFrom: String,
    val formatCallTo: String
)
