/*
 * Collects the shared view model's lookupResult into a HomeStateCollector created with index 0.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeFirstFlowCollector() {
    sharedViewModel.lookupResult.collect(HomeStateCollector(this, 0))
}
