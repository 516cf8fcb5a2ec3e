package com.quadevan.app.data.homeData.network.api.model

import com.quadevan.app.data.selectNumberData.network.model.StripeError

/**
 * Response body for purchasing credit.
 *
 */

data class PurchaseResponse(
    val success: Boolean,
    val error: StripeError?
)
