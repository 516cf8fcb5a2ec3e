/*
 * Collects the profile logout flow into ResourceCollector with 10, suspending until completion.
 */
package app.viewmodel

suspend fun AuthViewModel.logoutUserProfile() = userRepo.logoutFromUserProfile()
    .collect(ResourceCollector(this, 10))
