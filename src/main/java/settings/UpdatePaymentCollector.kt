/*
 * Collects the billing repository's payment update flow for the Stripe card params, tagged 9.
 */
package settings

import com.stripe.android.model.CardParams

suspend fun updatePaymentCollector(owner: SettingsViewModel, params: CardParams) {
    val upstream = owner.billingRepository.updatePayment(params)
    upstream.collect(ProfileFlowCollector(owner, 9))
}
