/*
 * Acts as a one-argument callback whose role depends on kind. With kind 0 it takes a back-press
 * callback and navigates up. Otherwise it takes a selected continent and refreshes the pricing
 * fragment's country list. The continent branch reads the fragment's isDataSelected flag to choose
 * between countries flagged for calls or for data, puts the filtered list into the fragment's
 * countriesAdapter, toggles the empty-state text and replays the list's layout animation.
 */
package app.ui.internationalcalls

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.data.internationalCalls.network.api.dto.Continent
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment
import android.view.View

/**
 * Back-press handler (kind 0) or continent selection handler that shows the
 * continent's supported countries (any other kind).
 */
class ContinentSelectionHandler(
    private val fragment: InternationalCallsPricingFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the argument's type; any other argument throws
                // ClassCastException before navigation.
                p1 as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }
            else -> {
                val continent = p1 as Continent
                fun isCallSupported(country: Country): Boolean = country.is_supported == 1
                fun isDataSupported(country: Country): Boolean = country.is_data_supported == 1
                // Both lists are built on every call, though only one is shown. A country counts
                // only when its flag equals exactly 1, so 0 or any other value excludes it.
                val filteredCountries = ArrayList(continent.countries.filter(::isCallSupported))
                val filteredDataCountries = ArrayList(continent.countries.filter(::isDataSupported))
                if (fragment.isDataSelected) {
                    if (filteredDataCountries.isEmpty()) {
                        fragment.binding.emptyText.visibility = View.VISIBLE
                    } else {
                        fragment.binding.emptyText.visibility = View.GONE
                    }
                    val countriesAdapter = fragment.countriesAdapter
                    countriesAdapter.plans = filteredDataCountries
                    countriesAdapter.notifyDataSetChanged()
                } else {
                    if (filteredCountries.isEmpty()) {
                        fragment.binding.emptyText.visibility = View.VISIBLE
                    } else {
                        fragment.binding.emptyText.visibility = View.GONE
                    }
                    val countriesAdapter = fragment.countriesAdapter
                    countriesAdapter.plans = filteredCountries
                    countriesAdapter.notifyDataSetChanged()
                }
                val recyclerView = fragment.binding.headerView as RecyclerView
                recyclerView.scheduleLayoutAnimation()
            }
        }
    }
}
