/*
 * Buys a credit plan through homeRepo with an optional Stripe card, collecting into
 * ResourceCollector with 11.
 */
package app.viewmodel

import com.stripe.android.model.CardParams

suspend fun AuthViewModel.purchaseCredits(
    card: CardParams?,
    planId: String,
    transactionSource: String,
) = homeRepo.purchaseCredits(card, planId, transactionSource)
    .collect(ResourceCollector(this, 11))
