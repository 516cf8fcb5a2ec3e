/*
 * Signs in through userRepo and collects every emission into ResourceCollector with 13.
 */
package app.viewmodel

suspend fun AuthViewModel.signInUser(email: String, password: String, rememberMe: Boolean) =
    userRepo.signInUser(email, password, rememberMe)
        .collect(ResourceCollector(this, 13))
