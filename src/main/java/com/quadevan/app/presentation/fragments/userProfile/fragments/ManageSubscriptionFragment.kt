package com.quadevan.app.presentation.fragments.userProfile.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.billing.AppUtils
import app.binding.ListScreenBinding
import app.presentation.hilt.BillingListener
import app.selectnumber.SelectNumberViewModel
import app.viewmodel.AuthViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.interfaces.customDialogActions.DialogCallback
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import settings.SettingsViewModel

/**
 * Hilt injects this fragment; the host activity must also be an entry point for activityViewModels
 * to resolve.
 */
@AndroidEntryPoint
class ManageSubscriptionFragment : Fragment(), DialogCallback {

    lateinit var binding: ListScreenBinding
    val viewModel: AuthViewModel by activityViewModels()
    var userInfo: UserInfoEntity? = null
    var activeSubscription: UserActiveSubscriptionEntity? = null
    /**
     * lateinit with no assignment in this class; onPositiveButtonClick checks isInitialized, but
     * the upgradeState observer reads it directly and throws if it was never set.
     */
    lateinit var planItemSelected: String
    var billingClient: BillingClient? = null

    val subscriptionViewModel: SettingsViewModel by viewModels()
    val planViewModel: SelectNumberViewModel by viewModels()

    // Billing Listener
    val purchaseListener = BillingListener(this)
    /**
     * Two listeners wrap the same fragment: this one is set on the client for purchases, the other
     * is not passed to it here.
     */
    val billingListener = BillingListener(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without the container; the view is attached by the fragment manager when
        // returned.
        binding = ListScreenBinding.inflate(layoutInflater)

        AppUtils.disableTouch(binding.root)

        // Initialize Google Play Billing
        billingClient = BillingClient.newBuilder(requireActivity())
            .setListener(purchaseListener)
            .enablePendingPurchases().build()
        // The connection starts with empty callbacks, so a failed setup is not reported here;
        // product queries later rely on the reconnect when an upgrade is confirmed.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}

            override fun onBillingServiceDisconnected() {}
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle back press for this fragment
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigate(NavSettings(fromProfile = true))
        }

        binding.emptyText.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.leftCard.setOnClickListener {
            findNavController().navigate(NavSettings(fromProfile = true))
        }

        // Observe Subscription State
        lifecycleScope.launch {
            // Collected in the fragment's lifecycleScope, not the view's, so it keeps running
            // while the view is destroyed and showBanner can reach a stale binding.
            subscriptionViewModel.subscriptionState.collect { state ->
                when (state) {
                    is SettingsViewModel.SubscriptionState.Error -> showBanner(state.message)
                    is SettingsViewModel.SubscriptionState.Success -> {
                        // An upgrade success triggers the number purchase; reactivation only shows
                        // a banner.
                        if (state.isUpgrade) { // Upgrade success case

                            // Subscription updated, now purchase new plan
                            val info = userInfo ?: throw UninitializedPropertyAccessException(
                                "userInfo has not been initialized"
                            )
                            // Throws if activeSubscription or userInfo was never loaded; userInfo
                            // is never assigned in this class.
                            planViewModel.PurchaseNumber(
                                info.user_id,
                                info.phoneNumber.toString(),
                                info.duration.toLong(),
                                info.refNo
                            )

                        } else { // Reactivate success case
                            showBanner(getString(R.string.reactivation_success))
                        }
                    }
                }
            }
        }

        // Observe Active Subscription
        viewModel.activeSubscription.observe(viewLifecycleOwner) { activeSubscription ->
            this.activeSubscription = activeSubscription
        }

        // Repeat on lifecycle scope
        viewLifecycleOwner.lifecycleScope.launch {
            // Each time the view reaches STARTED a new LiveData observer is added, so after
            // stop/start cycles one upgrade value can launch the billing flow more than once.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                subscriptionViewModel.upgradeState.observe(viewLifecycleOwner) { upgrade ->

                    if (upgrade == true) {  // New Purchase
                        val productId = planItemSelected
                        val activity = activity ?: return@observe
                        val client = billingClient ?: return@observe

                        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
                            listOf(
                                QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                                    .setProductType(BillingClient.ProductType.SUBS).build()
                            )
                        ).build()

                        client.queryProductDetailsAsync(queryProductDetailsParams) { result, productDetailsList ->
                            lifecycleScope.launch {
                                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                    // Only the first returned product is used, since the query
                                    // asks for a single product id.
                                    val selectedProduct = productDetailsList.firstOrNull()

                                    if (selectedProduct != null) {
                                        // Get the offerToken (for subscriptions only)
                                        val offerToken =
                                            selectedProduct.subscriptionOfferDetails?.firstOrNull()?.offerToken

                                        // If the product has no offer details, an empty offer
                                        // token is passed to the billing flow.
                                        val billingParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                                            listOf(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(selectedProduct).setOfferToken(
                                                        offerToken ?: ""
                                                    )
                                                    .build()
                                            )
                                        ).build()

                                        client.launchBillingFlow(activity, billingParams)
                                    } else {
                                        // Product exists but details not loaded yet
                                        showBanner(getString(R.string.please_try_again))
                                    }
                                } else {
                                    // Query failed
                                    showBanner(getString(R.string.failed_to_query_products))
                                }
                            }
                        }
                    } else { // Cancel
                        // Any value other than true, including null, is treated as cancel and
                        // leaves for Coverage.
                        findNavController().navigate(NavCoverage(sourceScreen = "manage_subscription"))
                    }
                }
            }
        }

        // Reconnect billing when an upgrade is confirmed
        viewLifecycleOwner.lifecycleScope.launch {
            // A second observer on the same upgradeState; each true value starts another billing
            // connection with a fresh listener.
            subscriptionViewModel.upgradeState.observe(viewLifecycleOwner, Observer { upgrade ->
                if (upgrade == true) {
                    billingClient?.startConnection(
                        BillingListener(this@ManageSubscriptionFragment)
                    )
                }
            })
        }

        // Observer for purchase result
        planViewModel.purchaseResult.observe(viewLifecycleOwner) { success ->
            if (success == false) {
                showBanner(getString(R.string.purchase_failed))
            }
            // The screen is popped after every purchase result, whether it succeeded or failed.
            parentFragmentManager.popBackStack()
        }
    }

    // Show/Hide Banner
    fun showBanner(message: String) {
        val card = binding.rightCard

        // Moves the banner up by its own height so it slides in from above; if the card has not
        // been laid out yet its height is 0 and it appears without sliding.
        card.translationY = -card.height.toFloat()
        card.visibility = View.VISIBLE

        binding.titleText.setText(message)

        // Slides in over 500 ms, then hides after 3000 ms, so each banner is visible for about 3.5
        // s.
        card.animate().translationY(0f).setDuration(500).withEndAction {
            card.postDelayed({ card.visibility = View.GONE }, 3000L)
        }
    }


    //  Dialog Call Back
    override fun onPositiveButtonClick() {
        try {
            // The plan must be chosen before the dialog is confirmed; otherwise no upgrade request
            // is sent.
            if (::planItemSelected.isInitialized) {
                // Add analytics event
                val analytics = FirebaseAnalytics.getInstance(requireActivity())
                // The event is logged before the upgrade request, so it counts attempts, not
                // successful upgrades.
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
