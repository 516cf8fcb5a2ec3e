/*
 * Models an eSIM usage reply. Every field except success is nullable, and failure and code default
 * to null.
 */
package com.quadevan.app.data.eSimData.network.dto

data class ESIMUsageResponse(
    val success: Boolean,
    val esimId: String?,
    val dataUsage: List<DailyUsage>?,
    val dataTotalUsage: TotalUsage?,
    val failure: String? = null,
    val code: Int? = null,

)
