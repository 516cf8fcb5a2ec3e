/*
 * Streams the repository's payment update results for the given card parameters into
 * ResourceEmitter index 4.
 */
package app.selectnumber

import com.stripe.android.model.CardParams

suspend fun updatePaymentCoroutine(
    viewModel: SelectNumberViewModel,
    cardParams: CardParams
) {
    viewModel.repository.updatePayment(cardParams).collect(ResourceEmitter(viewModel, 4))
}
