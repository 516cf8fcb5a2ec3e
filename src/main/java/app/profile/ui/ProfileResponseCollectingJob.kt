/*
 * Collects the view model's logoutFlow, handing every response to a
 * ProfileLogoutResponseCollector.
 */
package app.profile.ui

import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

internal suspend fun collectLogoutResponses(fragment: UserProfileFragment) {
    fragment.viewModel.logoutFlow.collect(ProfileLogoutResponseCollector(fragment))
}
