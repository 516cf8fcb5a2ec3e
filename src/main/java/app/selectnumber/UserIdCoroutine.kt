/*
 * Fetches the user id once and stores the Result in _paymentResult.
 */
package app.selectnumber

suspend fun userIdCoroutine(viewModel: SelectNumberViewModel) {
    viewModel._paymentResult.value = viewModel.repository.getUserId()
}
