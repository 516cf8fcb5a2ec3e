package com.quadevan.app.data.homeData.network.api.model

/**
 * Parameter body for purchasing credit.
 *
 */

data class PurchaseCreditParam(
    val plan: String,
    val payment_token: String?,
    val mac_address: String
)
