/*
 * Collects the shared view model's thirdHomeState into a HomeStateCollector created with index 2.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeThirdFlowCollector() {
    sharedViewModel.thirdHomeState.collect(HomeStateCollector(this, 2))
}
