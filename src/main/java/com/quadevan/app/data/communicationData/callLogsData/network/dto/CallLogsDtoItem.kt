/*
 * Holds one call-log record with raw and formatted numbers, a date string, a duration and a hangup
 * cause.
 */
package com.quadevan.app.data.communicationData.callLogsData.network.dto

/**
 * is_blocked and outbound are Ints, not Booleans, so callers must compare them to numbers.
 */
data class CallLogsDtoItem(
    val call_date: String,
    val call_from: String,
    val call_to: String,
    val duration:Int,
    val hangup_cause: String,
    val id: Int,
    val is_blocked: Int,
    val outbound: Int,
    val format_call_from: String,
    val format_call_to: String
)
