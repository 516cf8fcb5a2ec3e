/*
 * Passes every value of the shared view model's responseFlow to a HomeNetworkResponseCollector for
 * this fragment.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeLogoutFlowCollector() {
    sharedViewModel.responseFlow.collect(HomeNetworkResponseCollector(this))
}
