package com.quadevan.app.data.homeData.network.api.dto.credits

/**
 * Data Transfer Object representing an individual credits plan option.
 *
 * @property apple_bundle The Apple IAP bundle identifier for this plan.
 * @property credits The number of credits included in this plan.
 * @property description Human-readable description of the plan.
 * @property id Unique identifier for the plan.
 * @property ipad_bundle The iPad-specific bundle identifier.
 * @property price The price of the plan as a string.
 * @property purchase_name The display name for the plan.
 * @property stripe_purchase_id The Stripe product/price identifier for payments.
 */
data class CreditsPlansDtoItem(
    val apple_bundle: String,  // Apple IAP bundle identifier
    val credits: Int,  // Number of credits included in this plan
    val description: String, // Human-readable description of the plan
    val id: Int,   // Unique identifier for the plan
    val ipad_bundle: String,   // iPad-specific bundle identifier
    val price: String,   // Price of the plan as string
    val purchase_name: String,  // Display name for the plan
    val stripe_purchase_id: String  // Stripe product/price identifier
)
