/*
 * Collects the view model's subscriptionFlow, passing each value to a ScreenStateCollector built
 * with the fragment and 7.
 */
package app.profile.ui

import app.credits.ScreenStateCollector
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

internal suspend fun collectSubscriptions(fragment: UserProfileFragment) {
    fragment.viewModel.subscriptionFlow.collect(ScreenStateCollector(fragment, 7))
}
