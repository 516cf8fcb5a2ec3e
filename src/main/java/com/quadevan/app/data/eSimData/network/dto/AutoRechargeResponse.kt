/*
 * Models an auto-recharge reply: the outcome, the enabled flag and the subscription, plus optional
 * failure and message text.
 */
package com.quadevan.app.data.eSimData.network.dto

data class AutoRechargeResponse(
    val success: Boolean,
    val failure: String? = null,
    val message: String? = null,
    val autoRechargeEnabled: Boolean,
    val subscription: ESimSubscription
)
