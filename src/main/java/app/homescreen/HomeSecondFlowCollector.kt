/*
 * Collects the shared view model's statusFlow into a HomeStateCollector created with index 1.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeSecondFlowCollector() {
    sharedViewModel.statusFlow.collect(HomeStateCollector(this, 1))
}
