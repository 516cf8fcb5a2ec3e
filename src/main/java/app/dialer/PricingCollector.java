/*
 * Reacts to dialer pricing states emitted by a flow. On a loaded state it gathers the countries of
 * every continent, keeps the supported ones, sorts them and shows them in the bottom sheet's list,
 * wiring the search field to filter that list. Any other state is ignored, and every call returns
 * Unit without suspending.
 */
package app.dialer;

import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadevan.app.data.internationalCalls.network.api.dto.Continent;
import com.quadevan.app.data.internationalCalls.network.api.dto.Country;
import com.quadevan.app.data.internationalCalls.network.api.dto.InternationalPricing;
import com.quadevan.app.presentation.fragments.dialer.DialerFragment;

import java.util.ArrayList;
import java.util.List;

import app.binding.RecyclerListBinding;
import app.countries.adapter.CountryListAdapter;
import app.pricing.DialerIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PricingCollector implements FlowCollector {

    public final RecyclerListBinding binding;

    public final DialerFragment fragment;

    public final BottomSheetDialog bottomSheet;

    public PricingCollector(RecyclerListBinding binding, DialerFragment fragment, BottomSheetDialog bottomSheet) {
        this.binding = binding;
        this.fragment = fragment;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {

        final DialerIntent result = (DialerIntent) object;

        // Only the loaded state carries pricing data; any other DialerIntent skips the whole block
        // and changes nothing on screen.
        if (result instanceof DialerIntent.DialerIntentLoaded) {

            Iterable<Continent> continents = (Iterable) ((InternationalPricing) ((DialerIntent.DialerIntentLoaded) result).getData()).getContinents();
            List<Country> countriesArg = new ArrayList<>();

            // Continents are flattened in the order given; a continent whose country list is empty
            // adds nothing.
            for (Continent item : continents) {
                CollectionsKt.addAll(countriesArg, (Iterable) item.getCountries());
            }

            // Only countries flagged as supported are offered
            List<Country> supportedCountries = new ArrayList<>();
            for (Country country : countriesArg) {
                // Only a flag of exactly 1 counts as supported; 0 or any other value drops the
                // country.
                if (country.is_supported() == 1) {
                    supportedCountries.add(country);
                }
            }

            // sortedWith returns a new list and leaves supportedCountries as it was; countries
            // that tie in the primary order are put in name order.
            List<Country> sortedCountries = CollectionsKt.sortedWith(
                    supportedCountries,
                    new CountryComparator(
                            new SortComparator(0), 0
                    )
            );

            final BottomSheetDialog itemListener = bottomSheet;
            final Fragment itemListener2 = fragment;

            CountryListAdapter countryListAdapter = new CountryListAdapter(
                    sortedCountries,
                    (Function1) new LambdaDispatcher(0, itemListener2, itemListener)
            );

            RecyclerView recyclerViewNumber = (RecyclerView) binding.contentView;
            Context requireContext2 = itemListener2.requireContext();

            // Each loaded emission installs a fresh layout manager and adapter, replacing whatever
            // list was shown before.
            recyclerViewNumber.setLayoutManager(new LinearLayoutManager(requireContext2));
            recyclerViewNumber.setAdapter(countryListAdapter);

            // Watchers are added, never replaced, so every loaded emission registers one more
            // watcher on the same search field, each filtering its own adapter.
            SearchTextWatcher searchTextWatcher = new SearchTextWatcher(countryListAdapter, 0);
            ((EditText) binding.textView).addTextChangedListener(searchTextWatcher);
        }
        return Unit.INSTANCE;
    }
}
