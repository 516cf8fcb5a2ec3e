/*
 * Streams the repository's subscription purchase results into ResourceEmitter index 0.
 */
package app.selectnumber

suspend fun buySubscriptionCoroutine(
    viewModel: SelectNumberViewModel,
    planId: Int,
    planNameEn: String
) {
    viewModel.repository.buySubscription(planId, planNameEn).collect(ResourceEmitter(viewModel, 0))
}
