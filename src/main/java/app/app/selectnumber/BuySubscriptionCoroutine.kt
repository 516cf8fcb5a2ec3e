package app.selectnumber

suspend fun buySubscriptionCoroutine(
    viewModel: SelectNumberViewModel,
    planId: Int,
    paymentMethodId: String
) {
    // Needs a caller-supplied coroutine scope, since it suspends until the flow completes.
    viewModel.repository.buySubscription(planId, paymentMethodId).collect(ResourceEmitter(viewModel, 0))
}
