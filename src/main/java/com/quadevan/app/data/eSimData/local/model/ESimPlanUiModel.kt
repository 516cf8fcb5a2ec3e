/*
 * Holds one eSim plan for display: name and description in three languages, a numeric and a
 * preformatted price, a balance and nullable platform and payment identifiers.
 */
package com.quadevan.app.data.eSimData.local.model

data class ESimPlanUiModel(
    val id: Int,
    val nameEn: String,
    val nameFr: String,
    val nameEs: String,
    val descriptionEn: String,
    val descriptionFr: String,
    val descriptionEs: String,
    val priceValue: Double,
    val priceFormatted: String,
    val balanceAmount: Double,
    val appleBundle: String?,
    val ipadBundle: String?,
    val googleId: String?,
    val stripePlanId: String?,
    val dateAdded: String
)
