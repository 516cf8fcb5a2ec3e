/*
 * Pairs a success flag with a list of ESimPlanDTO entries.
 */
package com.quadevan.app.data.eSimData.network.dto

data class ESimPlansResponse(
    val success: Boolean,
    val plans: List<ESimPlanDTO>
)
