/*
 * Collects the onboarding logout flow into ResourceCollector with 9, suspending until completion.
 */
package app.viewmodel

suspend fun AuthViewModel.logoutOnboarding() = userRepo.logoutFromOnboarding()
    .collect(ResourceCollector(this, 9))
