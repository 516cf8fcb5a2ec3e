/*
 * Holds payment-method details as strings, every field nullable, in a plain data value.
 */
package com.quadevan.app.data.userInfoData.network.api.dto.subscription

data class PaymentInfo(
    val brand: String?,
    val exp_month: String?,
    val exp_year: String?,
    val funding: String?,
    val last4: String?
)
