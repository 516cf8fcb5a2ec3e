/*
 * Fetches credit plans from homeRepo and publishes them through creditsLiveData.
 */
package app.viewmodel

suspend fun AuthViewModel.fetchCredits() {
    creditsLiveData.value = homeRepo.fetchCreditsPlans()
}
