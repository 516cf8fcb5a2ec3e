/*
 * Feeds the repository's state and area-code results into a ResourceListEmitter.
 */
package app.selectnumber

suspend fun stateAndCodesCoroutine(viewModel: SelectNumberViewModel) {
    viewModel.repository.getStateAndCodes().collect(ResourceListEmitter(viewModel))
}
