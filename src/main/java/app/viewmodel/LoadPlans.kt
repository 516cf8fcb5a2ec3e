/*
 * Collects every plan emission from onboardingRepo into ResourceCollector with 7.
 */
package app.viewmodel

suspend fun AuthViewModel.loadPlans() = onboardingRepo.getAllPlans().collect(ResourceCollector(this, 7))
