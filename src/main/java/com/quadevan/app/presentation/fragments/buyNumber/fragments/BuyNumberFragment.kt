package com.quadevan.app.presentation.fragments.buyNumber.fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.buynumber.support.BillingUpdateListener
import app.buynumber.support.BuyNumberFragmentArgs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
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
class BuyNumberFragment : Fragment() {
    lateinit var selectedNumber: PhoneNumber
    val dataViewModel by activityViewModels<AuthViewModel>()
    lateinit var binding: TabbedScreenBinding
    var selectedPlan: SubscriptionPlanItem? = null



    /**
     * Scoped to the fragment three levels up, so every screen under that same ancestor shares one
     * SelectNumberViewModel. Throws if fewer than three parent fragments exist.
     */
    val planViewModel by viewModels<SelectNumberViewModel>(
        ownerProducer = { requireParentFragment().requireParentFragment().requireParentFragment() }
    )

    var billingClient: BillingClient? = null
    var retryCount = 0
    var pollingCount = 0
    val maxRetryCount = 3


    fun showBanner(message: String) {
        // Starts the banner one full height above its resting place so it slides down into view.
        // The height is 0 before the first layout, so an early call shows no slide.
        binding.footerCard.translationY = (-binding.footerCard.height).toFloat()
        binding.footerCard.visibility = View.VISIBLE
        binding.titleText.text = message

        binding.footerCard.animate()
            .translationY(0f)
            .setDuration(500)
            .withEndAction {
                // The hide is scheduled only after the 500 ms slide ends, so the banner stays
                // about 3.5 s in total.
                binding.footerCard.postDelayed({ binding.footerCard.visibility = View.GONE }, 3000L)
            }
    }



    fun bindPlan(plan: SubscriptionPlanItem) {

        binding.detailLayout.text = plan.planNameEn
        binding.summaryRow.text = plan.totalAmount
        binding.extraCard.text = "every ${plan.planInterval}"

        // Formats using the device locale's country as the region, so the same number can print
        // differently on other devices.
        binding.detailRow.text =
            "Selected Number: ${
                PhoneNumberUtils.formatNumber(selectedNumber.phone_number, Locale.getDefault().country)
            }"

        binding.footerRow.text = plan.renewEn
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       // The navigation argument is read here, so selectedNumber is set before any observer calls
       // bindPlan.
       binding = TabbedScreenBinding.inflate(layoutInflater)
        val args: BuyNumberFragmentArgs by navArgs()
        selectedNumber = args.phoneNumber
        AppUtils.disableTouch(binding.root)

        // Initialize billing client
        billingClient = BillingClient.newBuilder(requireActivity())
            .setListener(billingListener)
            .enablePendingPurchases()
            .build()

        planViewModel.getUserId()

        // true means a payment is still pending, so the spinner stays visible until a false
        // arrives.
        planViewModel.paymentResult.observe(viewLifecycleOwner) { isPending ->
            binding.progressBar.visibility = if (isPending) View.VISIBLE else View.GONE
        }

        dataViewModel.numberPurchaseResult.observe(viewLifecycleOwner) { purchased ->
            binding.progressBar.visibility = View.GONE
            // Leaves this screen only on a successful purchase. A false value just hides the
            // spinner.
            if (purchased) {
                findNavController().popBackStack()
            }
        }



        return binding.root
    }


    val billingListener = BillingUpdateListener(this)
    val purchaseListener = BillingUpdateListener(this)



    override fun onResume() {
        super.onResume()
        // Observe the payment and purchase results again
        planViewModel.paymentResult.observe(viewLifecycleOwner) { isPending ->
            binding.progressBar.visibility = if (isPending) View.VISIBLE else View.GONE
        }

        dataViewModel.numberPurchaseResult.observe(viewLifecycleOwner) { purchased ->
            binding.progressBar.visibility = View.GONE
            if (purchased) {
                findNavController().popBackStack()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered disabled (false), so it never intercepts back until enabled. It is removed
        // with the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            findNavController().popBackStack()
        }

        planViewModel.purchaseResult.observe(viewLifecycleOwner) { products ->
            binding.progressBar.visibility = View.GONE
            // If the list is empty or the product has no subscription offer, the billing flow is
            // silently not launched. The spinner is already hidden.
            val productDetails = products.firstOrNull() ?: return@observe
            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return@observe
            val billingParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )
                )
                .build()
            // The safe call skips launching when no client has been built.
            billingClient?.launchBillingFlow(requireActivity(), billingParams)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is STARTED, then restarts on return, so banners are not
            // shown on a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                planViewModel.errorMessages.collect { message ->
                    showBanner(message)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dataViewModel.isLoading.collect { isLoading ->
                    binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                }
            }
        }

        planViewModel.subscriptionResult.observe(viewLifecycleOwner) { plans ->
            selectedPlan = plans.firstOrNull()
            selectedPlan?.let {
                bindPlan(it)
            }
        }


        dataViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            binding.progressBar.visibility = View.GONE
            showBanner(message)
        }

        binding.avatarImage.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.headerCard.setOnClickListener {  }
        binding.contentContainer.setOnClickListener {  }

    }
}
