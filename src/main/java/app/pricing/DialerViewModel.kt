/*
 * Holds the pricing load state and the dialer's selected country. The fetch is started in init by
 * an InternationalPricingCollector bound to this view model, and countryItems reads whatever state
 * holds at that moment.
 */
package app.pricing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.internationalCalls.network.api.dto.Continent
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.data.internationalCalls.network.api.dto.InternationalPricing
import com.quadevan.app.data.internationalCalls.repository.InternationalCallsRepositoryImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Countries and rates for the dialer's country picker and the rates screen; loads once when created. */
class DialerViewModel(val telephonyRepo: InternationalCallsRepositoryImpl) : ViewModel() {
    /**
     * It starts as DialerIntentShow, so countryItems stays empty until a Loaded state holding
     * InternationalPricing is set.
     */
    val state = MutableStateFlow<DialerIntent>(DialerIntent.DialerIntentShow)

    /** A country for the dialer to show; each one emitted updates its dial code and flag. */
    val selectedCountry = MutableSharedFlow<Country>(replay = 1)

    /** The loaded continents, empty until the list has arrived. */
    val countryItems: List<Continent>
        get() = ((state.value as? DialerIntent.DialerIntentLoaded)?.data as? InternationalPricing)?.continents.orEmpty()

    init {
        // The load runs in viewModelScope, so it is cancelled if the view model is cleared first;
        // it runs once per instance.
        viewModelScope.launch { with(InternationalPricingCollector(this@DialerViewModel)) { collectInternationalPricing() } }
    }
}
