package com.quadevan.app.data.homeData.network.api.model

/**
 * Stripe payment Api Param
 */

data class StripePayment(
    val user_stripe_token: String,
    val mac_address: String
)
