/*
 * Describes one eSIM plan, with its names, descriptions, price, balance amount, optional store and
 * billing IDs, and date added.
 */
package com.quadevan.app.data.eSimData.network.dto

/**
 * Only billingFormattedPrice has a default (null), so it may be omitted.
 */
data class ESimPlanDTO(
    val id: Int,
    val names: ESimPlanNames,
    val descriptions: ESimPlanDescriptions,
    val price: Double,
    val balance_amount: Double,
    val apple_bundle: String?,
    val ipad_bundle: String?,
    val google_id: String?,
    val stripe_plan_id: String?,
    val date_added: String,
    val billingFormattedPrice: String? = null // Optional field
)
