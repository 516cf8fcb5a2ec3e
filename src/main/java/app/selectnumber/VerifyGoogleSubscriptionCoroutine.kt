/*
 * Streams the repository's verification of a Google subscription purchase token into
 * ResourceEmitter index 3.
 */
package app.selectnumber

suspend fun verifyGoogleSubscriptionCoroutine(
    viewModel: SelectNumberViewModel,
    productId: String,
    purchaseToken: String
) {
    viewModel.repository.verifyGoogleSubscription(productId, purchaseToken).collect(ResourceEmitter(viewModel, 3))
}
