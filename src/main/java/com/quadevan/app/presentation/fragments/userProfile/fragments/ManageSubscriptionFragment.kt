/*
 * Shows the user's active subscription and lets them upgrade it or move on toward cancelling. The
 * view is built and a Play Billing connection is opened first; onViewCreated then wires back press
 * and clicks to handler and listener objects that take this fragment plus an index choosing their
 * behaviour. Data arrives through LiveData observers and three coroutines bound to the view
 * lifecycle. A dialog's confirm button runs onPositiveButtonClick, which can only request an
 * upgrade once planItemSelected has been assigned.
 */
package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.billing.AppUtils
import app.binding.ListScreenBinding
import app.presentation.hilt.BillingListener
import app.presentation.hilt.ManageSubscriptionFragmentHiltBase
import app.presentation.hilt.ManageSubscriptionHandler
import app.presentation.hilt.NavigateClickListener
import app.presentation.hilt.SubscriptionStateCollector
import app.presentation.hilt.UpgradeLifecycleCollector
import app.presentation.hilt.collectPlansCoroutine
import app.selectnumber.SelectNumberViewModel
import app.viewmodel.AuthViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.interfaces.customDialogActions.DialogCallback
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import settings.SettingsViewModel

@AndroidEntryPoint
class ManageSubscriptionFragment : ManageSubscriptionFragmentHiltBase(), DialogCallback {

    lateinit var binding: ListScreenBinding
    /**
     * Activity-scoped, so the same instance and its loaded subscription are shared with other
     * fragments of this activity.
     */
    val viewModel: AuthViewModel by activityViewModels()
    var userInfo: UserInfoEntity? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var userActiveSubscriptionInfo: UserActiveSubscriptionEntity
    /**
     * Set by ManageSubscriptionHandler when a plan is chosen; onPositiveButtonClick checks
     * isInitialized.
     */
    lateinit var planItemSelected: String
    /**
     * Null until onCreateView builds it, which is why calls on it go through the safe-call
     * operator.
     */
    var billingClient: BillingClient? = null

    /**
     * Fragment-scoped, unlike viewModel, so it is created anew with each fragment instance.
     */
    val subscriptionViewModel: SettingsViewModel by viewModels()
    val planViewModel: SelectNumberViewModel by viewModels()

    // Billing Listener
    val purchaseListener = BillingListener(this)
    /**
     * A separate BillingListener instance; only purchaseListener is given to the billing client
     * below.
     */
    val billingListener = BillingListener(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ListScreenBinding.inflate(layoutInflater)

        AppUtils.disableTouch(binding.root)

        // Initialize Google Play Billing
        billingClient = BillingClient.newBuilder(requireActivity())
            .setListener(purchaseListener)
            .enablePendingPurchases().build()
        // The connection starts as soon as the view is built, and both callbacks are empty, so
        // nothing in this file reacts to setup results or disconnects.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}

            override fun onBillingServiceDisconnected() {}
        })

        return binding.root
    }

    /**
     * Every registration here uses viewLifecycleOwner, so a recreated view does not stack
     * duplicate observers or back callbacks on the old ones.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle back press for this fragment
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ManageSubscriptionHandler(this, 0))

        // The index passed with the fragment picks what the listener does; 0 here, 1 for the left
        // card.
        binding.emptyText.setOnClickListener(NavigateClickListener(this, 0))

        // The card leads on to the cancellation survey
        binding.leftCard.setOnClickListener(NavigateClickListener(this, 1))

        // Observe Active Subscription: shows the plan, its expiry and, unless yearly, the upgrade plans
        viewModel.activeSubscription.observe(viewLifecycleOwner, Observer(ManageSubscriptionHandler(this, 1)))
        // The observer is registered before the fetch, so the loaded value reaches
        // ManageSubscriptionHandler while the view is active.
        viewModel.fetchActiveSubscription()

        // Each coroutine runs in the view lifecycle scope and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectPlansCoroutine(this@ManageSubscriptionFragment) }
        viewLifecycleOwner.lifecycleScope.launch { SubscriptionStateCollector(this@ManageSubscriptionFragment).collect() }
        // Stripe upgrade results (POST upgradesubscription/)
        viewLifecycleOwner.lifecycleScope.launch { UpgradeLifecycleCollector(this@ManageSubscriptionFragment).collect() }

        // Play purchase verified by the backend, then acknowledged
        planViewModel.subscriptionResult.observe(viewLifecycleOwner, Observer(ManageSubscriptionHandler(this, 2)))
    }

    // Show/Hide Banner
    fun showBanner(message: String) {
        val card = binding.rightCard

        // Starts the card its own height above its resting place; a card 120 px tall starts at
        // -120. If it has not been laid out yet, the height is 0 and it appears without sliding.
        card.translationY = -card.height.toFloat()
        card.visibility = View.VISIBLE

        binding.titleText.setText(message)

        // Slides in over 500 ms and hides 3000 ms after arriving, so a banner stays visible about
        // 3.5 seconds.
        card.animate().translationY(0f).setDuration(500).withEndAction {
            card.postDelayed({ card.visibility = View.GONE }, 3000L)
        }
    }


    //  Dialog Call Back
    override fun onPositiveButtonClick() {
        try {
            // Guards against a confirm that arrives before any plan was chosen.
            if (::planItemSelected.isInitialized) {
                // Add analytics event
                val analytics = FirebaseAnalytics.getInstance(requireActivity())
                // Logged with an empty Bundle, so the event carries no parameters, and before the
                // upgrade request is made.
                analytics.logEvent("and_update", Bundle())

                // Request the subscription upgrade
                subscriptionViewModel.upgradeSubscription(planItemSelected)
            } else {
                // Handle uninitialized variable gracefully
                Log.e("ManageSubscriptionFragment", "planItemSelected is not initialized!")

                // Show user-friendly message
                Toast.makeText(
                    requireContext(), "Please select a plan first", Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Any exception raised in the try block, including from the analytics or upgrade
            // calls, ends here and shows a generic toast.
            Log.e(
                "ManageSubscriptionFragment", "Error in onPositiveButtonClick: ${e.javaClass.simpleName} - ${e.message}"
            )
            e.printStackTrace()

            // Show generic error message to user
            Toast.makeText(requireContext(), "Error try again", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onNegativeButtonClick() {
        // Nothing to do on cancel
    }
}
