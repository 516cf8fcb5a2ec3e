/*
 * Holds one active subscription record as immutable values: plan and store ids, whole-number
 * amounts, dates as strings, and names, descriptions and renewal text for each language suffix.
 */
package com.quadevan.app.data.userInfoData.network.api.dto.subscription

/**
 * Only cancellation_date, description_ar and linked_purchase_token may be null; the generated
 * equality and copy cover every field.
 */
data class UserActiveSubscriptionDtoItem(
    val apple_bundle: String,
    val cancellation_date: String?,
    val description_ar: String?,
    val description_en: String,
    val description_es: String,
    val description_fr: String,
    val google_id: String,
    val monthly_amount: Int,
    val new_monthly_amount: Int,
    val new_total_amount: Int,
    val payment_info: PaymentInfo,
    val plan_hide: Int,
    val plan_id: Int,
    val plan_interval: String,
    val plan_name_ar: String,
    val plan_name_en: String,
    val plan_name_es: String,
    val plan_name_fr: String,
    val renew_ar: String,
    val renew_en: String,
    val renew_es: String,
    val renew_fr: String,
    val stripe_plan_id: String,
    val subscription_date: String,
    val subscription_id: Int,
    val total_amount: Int,
    val user: String,
    val linked_purchase_token: String?
)
