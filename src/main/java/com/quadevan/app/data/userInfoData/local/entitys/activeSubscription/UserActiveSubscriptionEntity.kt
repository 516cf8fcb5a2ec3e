/*
 * Defines the Room table that stores a user's active subscription as one row: plan details,
 * amounts, store identifiers, payment info, and names, descriptions and renewal texts in four
 * languages.
 */
package com.quadevan.app.data.userInfoData.local.entitys.activeSubscription

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by subscriptionId, so two subscriptions with the same id share one key; only the
 * cancellation date, the Arabic texts and linkedPurchaseToken may be null.
 */
@Entity(tableName = "UserSubscriptionTable")
data class UserActiveSubscriptionEntity(
    @PrimaryKey
    val subscriptionId: Int,
    val appleBundle: String,
    val cancellationDate: String?,
    val descriptionAr: String?,
    val descriptionEn: String,
    val descriptionEs: String,
    val descriptionFr: String,
    val googleId: String,
    val monthlyAmount: Int,
    val newMonthlyAmount: Int,
    val newTotalAmount: Int,
    val planHide: Int,
    val planId: Int,
    val planInterval: String,
    val planNameAr: String?,
    val planNameEn: String,
    val planNameEs: String,
    val planNameFr: String,
    val renewAr: String?,
    val renewEn: String,
    val renewEs: String,
    val renewFr: String,
    val stripePlanId: String,
    val subscriptionDate: String,
    val totalAmount: String,
    val user: String,
    val paymentInfo: PaymentInfoEntity,
    val linkedPurchaseToken: String?
)
