package com.quadevan.app.presentation.fragments.home.fragments.homeScreen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.homescreen.HomeToHelpDirections
import com.quadevan.app.R

/** Navigation from the home dashboard. */
class HomeFragmentDirections private constructor() {
    companion object {
        fun actionHomeFragmentToHelpFragment(): NavDirections = HomeToHelpDirections()

        /** The eSIM the user ordered: its details screen. */
        fun actionHomeFragmentToEsimOrderFragmentDetails(): NavDirections = ActionOnlyNavDirections(R.id.demoDetailsFragment)

        fun actionHomeFragmentToESimUsageFragmentDetail(): NavDirections = ActionOnlyNavDirections(R.id.demoDetailsFragment)

        fun actionHomeFragmentToUsageHistoryFragment(): NavDirections = ActionOnlyNavDirections(R.id.esimUsageFragment)
    }
}
