/*
 * Keeps the pricing fragment's list in step with the calls/data tab strip, where position 1 means
 * data and any other position means calls. Selecting a tab sets the fragment's isDataSelected
 * flag, slides the sortField view under the chosen tab, relabels the price text and installs a
 * fresh CountriesAdapter for that mode. If a continent is already selected, its countries are
 * filtered by the matching support flag and loaded into the new adapter. The empty-state text is
 * shown when no country qualifies.
 */
package app.ui.internationalcalls

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment
import countryadapters.CountriesAdapter

/**
 * [TabLayout] listener that switches the pricing list between calls and data.
 */
class InternationalCallsTabListener(private val fragment: InternationalCallsPricingFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Determine whether the data tab is selected
        fragment.isDataSelected = tab.position == 1

        // Animate the sort field to align with the selected tab
        val tabPosition = tab.position
        val selectedTabView = (fragment.binding.searchField as TabLayout).getTabAt(tabPosition)

        if (selectedTabView != null) {
            val tabLayout = (fragment.binding.searchField as TabLayout).getChildAt(0) as ViewGroup
            val tabView = tabLayout.getChildAt(tabPosition)
            // The target is the tab's centre minus half the sort field's width, so the field sits
            // centred under the tab; for example, a tab at left 200 with width 100 and a 60-wide
            // field gives 250 - 30 = 220.
            val tabCenterX = tabView.left + tabView.width / 2f
            val tabLeftX = tabCenterX - fragment.binding.sortField.width / 2f

            // Animate the sort field to align with the selected tab
            fragment.binding.sortField.animate()
                .translationX(tabLeftX)
                .setDuration(250)
                .start()
        }

        // Update the price label
        fragment.binding.errorText.text =
            if (fragment.isDataSelected) "Credit per 1 GB" else "Credit per call / message"

        // A new adapter replaces the old one on every selection. It is installed before the early
        // return, so it is attached even when no continent is selected.
        fragment.countriesAdapter = CountriesAdapter(fragment.requireContext() , fragment.isDataSelected)
        (fragment.binding.headerView as RecyclerView).adapter = fragment.countriesAdapter

        // Get the currently selected continent
        val selectedContinent = fragment.continentsAdapter.selectedContinent ?: return

        // Filter the countries from the continent
        fun isCallSupported(country: Country) = country.is_supported == 1

        fun isDataSupported(country: Country) = country.is_data_supported == 1

        val filteredCountries = selectedContinent.countries.filter(::isCallSupported)
        val filteredDataCountries = selectedContinent.countries.filter(::isDataSupported)

        // Update the CountriesAdapter
        if (fragment.isDataSelected) {
            if (filteredDataCountries.isEmpty()) fragment.binding.emptyText.visibility =
                View.VISIBLE else fragment.binding.emptyText.visibility = View.GONE

            fragment.countriesAdapter.plans = filteredDataCountries
            fragment.countriesAdapter.notifyDataSetChanged()
        } else {
            if (filteredCountries.isEmpty()) fragment.binding.emptyText.visibility =
                View.VISIBLE else fragment.binding.emptyText.visibility = View.GONE
            fragment.countriesAdapter.plans = filteredCountries
            fragment.countriesAdapter.notifyDataSetChanged()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
