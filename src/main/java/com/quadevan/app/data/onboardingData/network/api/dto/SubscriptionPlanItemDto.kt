/*
 * Holds one subscription plan in network form, with snake_case names, English, Spanish and French
 * text fields, and Int amounts. Only ipad_bundle may be null, and only total_amount is a var, so
 * it can be reassigned after construction.
 */
package com.quadevan.app.data.onboardingData.network.api.dto

data class SubscriptionPlanItemDto(
    val apple_bundle: String,
    val description_en: String,
    val description_es: String,
    val description_fr: String,
    val google_id: String,
    val ipad_bundle: String?,
    val monthly_amount: Int,
    val new_monthly_amount: Int,
    val new_total_amount: Int,
    val plan_hide: Int,
    val plan_id: Int,
    val plan_interval: String,
    val plan_name_en: String,
    val plan_name_es: String,
    val plan_name_fr: String,
    val renew_en: String,
    val renew_es: String,
    val renew_fr: String,
    val stripe_plan_id: String,
    var total_amount: Int
)
