/*
 * Shows international pricing as two tabs, "Messaging" and "Data", above a list of continents and
 * a list of countries. onViewCreated reads the optional "source" argument. When it is "data", a
 * tab runnable is posted once setup ends. moveTabIndicator slides the sortField view under a
 * chosen tab, and each resume re-posts a runnable that calls it again. Continent data is collected
 * in a coroutine tied to the view's lifecycle.
 */
package com.quadevan.app.presentation.fragments.internationalCallsPricing

import app.newcountry.FragmentClickListener
import com.quadevan.app.R
import countryadapters.ContinentsAdapter
import countryadapters.CountriesAdapter
import databinding.FragmentCountriesPriceBinding
import decorations.ItemSpacingDecoration
import app.ui.internationalcalls.ContinentSelectionHandler
import app.ui.internationalcalls.InternationalCallsPricingArgs
import app.ui.internationalcalls.HiltFragmentBase
import app.ui.internationalcalls.collectContinents
import app.ui.internationalcalls.InternationalCallsTabListener
import app.ui.internationalcalls.InternationalCallsTabRunnable
import app.pricing.DialerViewModel
import app.billing.AppUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController

import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class InternationalCallsPricingFragment : HiltFragmentBase(){
    lateinit var binding: FragmentCountriesPriceBinding
    /**
     * Set only from the "source" argument; it decides whether the second tab runnable is posted.
     */
    private var isDataSource = false
    /** Whether the Data tab is selected. */
    var isDataSelected = false
    lateinit var continentsAdapter: ContinentsAdapter
    lateinit var countriesAdapter: CountriesAdapter
    /**
     * Scoped to this fragment, so it is kept across configuration changes and cleared when the
     * fragment goes away.
     */
    val dialerViewModel: DialerViewModel by viewModels<DialerViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCountriesPriceBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }
    /**
     * Centers the indicator on the tab: centerX = left + width/2, and then the indicator's left
     * edge = centerX − indicatorWidth/2. For a tab at left 200 with width 160 and an indicator 40
     * wide: 280 − 20 = 260. Before layout all sizes are 0, so the result is 0. This method expects
     * child 0 of the tab layout to be the tab strip.
     */
    fun moveTabIndicator(selectedIndex: Int) {
        val tabLayout = binding.searchField
        if (tabLayout.getTabAt(selectedIndex) == null) return
        val tabStrip = tabLayout.getChildAt(0) as ViewGroup
        val currentTab = tabStrip.getChildAt(selectedIndex)
        val centerX = currentTab.left + (currentTab.width / 2f)
        val indicatorWidth = binding.sortField.width
        val startX = centerX - (indicatorWidth / 2f)
        binding.sortField.translationX = startX
    }

    override fun onResume() {
        super.onResume()
        // post defers the runnable until the current message finishes, after any pending layout.
        binding.searchField.post(InternationalCallsTabRunnable(this,0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The class loader is set before any value is read from the bundle.
        val args = requireArguments()
        args.classLoader = InternationalCallsPricingArgs::class.java.classLoader
        // A missing key falls back to "all"; a key that is present but holds null throws
        // IllegalArgumentException.
        val source: String = if (args.containsKey("source")) {
            args.getString("source")
                ?: throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
        } else {
            "all"
        }
        // Only the exact value "data" sets the flag; "all" and any other string leave it false.
        if (source != "all" && source == "data") {
            isDataSource = true
        }

        // The callback is bound to the view's lifecycle, so it is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ContinentSelectionHandler(this,0))

        binding.countText.setOnClickListener(FragmentClickListener(this,5))

        binding.searchField.apply {
            // Tab order fixes the indices: 0 is Messaging and 1 is Data.
            addTab(newTab().setText("Messaging"))
            addTab(newTab().setText("Data"))
            moveTabIndicator(0)

            addOnTabSelectedListener(InternationalCallsTabListener(this@InternationalCallsPricingFragment))

            if (isDataSource) post(InternationalCallsTabRunnable(this@InternationalCallsPricingFragment,1))
        }

         continentsAdapter = ContinentsAdapter(requireContext(),ContinentSelectionHandler(this,1))
         // The Boolean is passed by value, so later changes to isDataSelected do not reach this
         // adapter through this argument.
         countriesAdapter = CountriesAdapter(requireContext(), isDataSelected)

        binding.listView.apply {
            adapter = continentsAdapter
            addItemDecoration(ItemSpacingDecoration())
        }

        binding.headerView.adapter = countriesAdapter

        // List slide animation
        val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_slide_in).apply {
            duration = 400
            interpolator = DecelerateInterpolator()
        }

        val animationController = LayoutAnimationController(slideAnimation).apply {
            delay = 0.15f
            order = LayoutAnimationController.ORDER_NORMAL
        }

        // Only the countries list gets the slide-in; the continents list does not.
        binding.headerView.layoutAnimation = animationController

        // collectContinents is cancelled when the view is destroyed, not when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch { collectContinents() }
    }
}
