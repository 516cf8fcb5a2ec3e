package com.quadevan.app.data.onboardingData.repository.model

/**
 * SubscriptionPlanItem - Represents a single subscription plan item
 *
 * @property monthlyAmount Monthly subscription amount
 * @property appleBundle Apple App Store bundle identifier
 * @property totalAmount Total subscription amount (mutable)
 * @property descriptionEs Plan description in Spanish
 * @property descriptionFr Plan description in French
 * @property ipadBundle iPad bundle identifier
 * @property googleId Google Play Store product ID
 * @property renewFr Renewal information in French
 * @property newTotalAmount New total amount
 * @property stripePlanId Stripe payment plan identifier
 * @property planInterval Billing interval
 * @property planHide Plan visibility flag
 * @property renewEn Renewal information in English
 * @property descriptionEn Plan description in English
 * @property planNameEn Plan name in English
 * @property planId Plan identifier
 * @property newMonthlyAmount New monthly amount
 * @property planNameEs Plan name in Spanish
 * @property planNameFr Plan name in French
 * @property renewEs Renewal information in Spanish
 */
data class SubscriptionPlanItem(
    val appleBundle: String,
    val descriptionEn: String,
    val descriptionEs: String,
    val descriptionFr: String,
    val googleId: String,
    val ipadBundle: String,
    val monthlyAmount: Int,
    val newMonthlyAmount: Int,
    val newTotalAmount: String,
    val planHide: Int,
    val planId: Int,
    val planInterval: String,
    val planNameEn: String,
    val planNameEs: String,
    val planNameFr: String,
    val renewEn: String,
    val renewEs: String,
    val renewFr: String,
    val stripePlanId: String,
    var totalAmount: String,
)
