/*
 * Collects the shared view model's userInfo into a HomeStateCollector created with index 3.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeFourthFlowCollector() {
    sharedViewModel.userInfo.collect(HomeStateCollector(this, 3))
}
