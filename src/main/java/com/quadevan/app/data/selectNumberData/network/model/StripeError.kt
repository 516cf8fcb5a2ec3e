/*
 * Models a Stripe API error, with snake_case names matching its JSON keys; every field is
 * nullable.
 */
package com.quadevan.app.data.selectNumberData.network.model

data class StripeError(
    val charge: String?,
    val code: String?,
    val decline_code: String?,
    val doc_url: String?,
    val message: String?,
    val network_advice_code: String?,
    val network_decline_code: String?,
    val request_log_url: String?,
    val type: String?
)
