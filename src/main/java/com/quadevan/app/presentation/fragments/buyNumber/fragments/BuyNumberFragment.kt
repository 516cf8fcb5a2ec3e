/*
 * Runs the checkout screen for a chosen phone number. onCreateView inflates the layout, reads the
 * number from the navigation arguments and builds a Play BillingClient. onViewCreated then hooks
 * five LiveData streams, two coroutine collectors and three click handlers to helper objects, and
 * each helper is handed this fragment. Those helpers reach back through its public fields and
 * methods, such as binding, selectedNumber, billingClient, bindPlan and showBanner, so the
 * fragment is the state they share. bindPlan reads selectedNumber, which is only set in
 * onCreateView, so it must not run before the view is created.
 */
package com.quadevan.app.presentation.fragments.buyNumber.fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.buynumber.support.BillingUpdateListener
import app.buynumber.support.BuyNumberClickListener
import app.buynumber.support.BuyNumberObserver
import app.buynumber.support.HiltBuyNumberFragment
import app.buynumber.support.collectLifecycleUpdates
import app.buynumber.support.collectSubscriptionState
import app.buynumber.support.BuyNumberFragmentArgs
import com.android.billingclient.api.BillingClient
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import dagger.hilt.android.AndroidEntryPoint
import app.binding.TabbedScreenBinding
import kotlinx.coroutines.launch
import app.selectnumber.SelectNumberViewModel
import app.billing.AppUtils
import app.viewmodel.AuthViewModel
import java.util.Locale

@AndroidEntryPoint
class BuyNumberFragment : HiltBuyNumberFragment() {
    lateinit var selectedNumber: PhoneNumber
    val dataViewModel by activityViewModels<AuthViewModel>()
    lateinit var binding: TabbedScreenBinding
    lateinit var selectedSubscription: SubscriptionPlanItem
    // User id from the backend, sent to Play as the obfuscated account id.
    var attemptCount = 0



    /**
     * Scoped to this screen; the plan chosen on onboarding comes from the activity-scoped
     * AuthViewModel.
     */
    val planViewModel by viewModels<SelectNumberViewModel>()

    /**
     * Stays null until onCreateView builds it, and each view creation builds a new client with
     * billingListener as its purchases listener.
     */
    var billingClient: BillingClient? = null
    /**
     * Public and mutable, so the helpers that are handed this fragment can read and change these
     * counters alongside the fixed limit of 3.
     */
    var retryCount = 0
    var pollingCount = 0
    val maxRetryCount = 3


    /**
     * Slides the footer card in from above with the message, then hides it again.
     */
    fun showBanner(message: String) {
        // Starts the card one full height above its resting place; if it has not been measured yet
        // its height is 0, so it shows without sliding.
        binding.footerCard.translationY = (-binding.footerCard.height).toFloat()
        binding.footerCard.visibility = View.VISIBLE
        binding.titleText.text = message

        binding.footerCard.animate()
            .translationY(0f)
            .setDuration(500)
            .withEndAction {
                // Hides the card 3000 ms after the 500 ms slide ends, so the banner stays up for
                // about 3.5 s in all.
                binding.footerCard.postDelayed({ binding.footerCard.visibility = View.GONE }, 3000L)
            }
    }



    /**
     * Each target view is cast to TextView, so those ids must be TextViews in the layout or the
     * cast throws; the number is formatted for the device region's country code.
     */
    fun bindPlan(plan: SubscriptionPlanItem) {

        (binding.detailLayout as TextView).text = plan.planNameEn
        (binding.summaryRow as TextView).text = plan.totalAmount
        (binding.extraCard as TextView).text = "every ${plan.planInterval}"

        (binding.detailRow as TextView).text =
            "Selected Number: ${
                PhoneNumberUtils.formatNumber(selectedNumber.phone_number, Locale.getDefault().country)
            }"

        (binding.footerRow as TextView).text = plan.renewEn
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       binding = TabbedScreenBinding.inflate(layoutInflater)
        val args: BuyNumberFragmentArgs by navArgs()
        // Must be set before bindPlan runs, because a lateinit read before assignment throws.
        selectedNumber = args.sPNum
        AppUtils.disableTouch(binding.root)

        // Initialize billing client
        billingClient = BillingClient.newBuilder(requireActivity())
            .setListener(billingListener)
            .enablePendingPurchases()
            .build()

        // Starts the fetch before the observers attach in onViewCreated; LiveData hands its latest
        // value to a new observer, so an early result is still delivered.
        planViewModel.getUserId()

        return binding.root
    }


    /**
     * Property initializers run at construction, so this exists before onCreateView passes it to
     * the BillingClient builder even though it is declared below.
     */
    val billingListener = BillingUpdateListener(this)
    val purchaseListener = BillingUpdateListener(this)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with enabled set to false, so it pops nothing until something turns isEnabled
        // on.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            findNavController().popBackStack()
        }

        // User id, Google verification, number purchase, active subscription and chosen plan.
        planViewModel.paymentResult.observe(viewLifecycleOwner, BuyNumberObserver(this, 0)::invoke)
        planViewModel.subscriptionResult.observe(viewLifecycleOwner, BuyNumberObserver(this, 1)::invoke)
        planViewModel.purchaseResult.observe(viewLifecycleOwner, BuyNumberObserver(this, 2)::invoke)
        // These two come from the activity-scoped model, so they can carry values set on earlier
        // screens and replay the latest one when observation starts.
        dataViewModel.activeSubscription.observe(viewLifecycleOwner, BuyNumberObserver(this, 3)::invoke)
        dataViewModel.selectedCardDataOnboarding.observe(viewLifecycleOwner, BuyNumberObserver(this, 4)::invoke)

        // Card payment saved -> subscription bought -> number purchased.
        viewLifecycleOwner.lifecycleScope.launch { collectLifecycleUpdates(this@BuyNumberFragment) }
        // Unlike the collector above, which runs for the whole view lifetime, this one is
        // cancelled on STOP and restarted each time the view reaches STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSubscriptionState(this@BuyNumberFragment)
            }
        }

        // The index passed to each listener tells it which of the three views was tapped.
        binding.avatarImage.setOnClickListener(BuyNumberClickListener(this, 0))
        // Pay through Google Play, or by card.
        binding.headerCard.setOnClickListener(BuyNumberClickListener(this, 1))
        binding.contentContainer.setOnClickListener(BuyNumberClickListener(this, 2))

    }
}
