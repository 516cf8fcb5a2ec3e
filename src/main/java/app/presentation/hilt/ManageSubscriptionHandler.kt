/*
 * Serves as a single callback object for the subscription screen, with invokeBlock choosing what
 * the untyped argument is and how it is handled. Block 0 takes a back-press and navigates up.
 * Block 1 takes the active-subscription result, fills the screen and may start loading upgrade
 * plans. Block 2 takes the server's purchase-verification result and acknowledges the purchase
 * with Play Billing. Any other value takes a tapped plan and either asks for confirmation or
 * launches a Play subscription replacement. Each block casts the argument to the type it expects,
 * so a wrong block number fails with a ClassCastException.
 */
package app.presentation.hilt

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.quadevan.app.R
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import com.quadevan.app.utils.model.NetworkResources
import dialogs.showAlertDialog
import app.billing.AppUtils
import java.text.SimpleDateFormat
import android.widget.TextView
import java.util.Locale

class ManageSubscriptionHandler(
    private val fragment: ManageSubscriptionFragment, private val invokeBlock: Int
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (invokeBlock) {
            0 -> {
                val callback: OnBackPressedCallback = any as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }


            1 -> {
                //get active subscriptin

                val result: NetworkResources<UserActiveSubscriptionEntity> =
                    any as NetworkResources<UserActiveSubscriptionEntity>

                when (result) {
                    is NetworkResources.Loading -> {
                    }

                    is NetworkResources.Success -> {
                        // A Success with null data changes nothing on screen. The subscription is
                        // stored on the fragment first because the steps below,
                        // PlanListCollector's filter and BillingListener all read it from there.
                        result.data?.let { subscription ->
                            fragment.userActiveSubscriptionInfo = subscription
                            (fragment.binding.searchField as TextView).text = subscription.totalAmount

                            // The device language picks the localized plan name and renewal text
                            // below; any language other than en, es, ar and fr falls back to
                            // English.
                            val currentLang = Locale.getDefault().language
                            // Human-readable date
                            val rawDate =
                                fragment.userActiveSubscriptionInfo.subscriptionDate

                            // The stored date is parsed with pattern yyyy-MM-dd HH:mm:ss and
                            // printed again as dd/MM/yyyy in the default locale;
                            // SimpleDateFormat.parse throws ParseException if the text does not
                            // match.
                            val formatter = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
                            )
                            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

                            var formattedDate: String? = null
                            formatter.parse(rawDate)?.let { date ->
                                formattedDate = outputFormat.format(date)
                            }

                            val humanReadableDate =
                                fragment.getString(R.string.your_active_plan_expires_on, formattedDate)
                            fragment.binding.errorText.text = humanReadableDate

                            val planName: String? = when (currentLang) {
                                "en" -> fragment.userActiveSubscriptionInfo.planNameEn
                                "es" -> fragment.userActiveSubscriptionInfo.planNameEs
                                "ar" -> fragment.userActiveSubscriptionInfo.planNameAr
                                "fr" -> fragment.userActiveSubscriptionInfo.planNameFr
                                else -> fragment.userActiveSubscriptionInfo.planNameEn
                            }

                            fragment.binding.countText.text = planName

                            val rewnewData: String? = when (currentLang) {
                                "en" -> fragment.userActiveSubscriptionInfo.renewEn
                                "es" -> fragment.userActiveSubscriptionInfo.renewEs
                                "ar" -> fragment.userActiveSubscriptionInfo.renewAr
                                "fr" -> fragment.userActiveSubscriptionInfo.renewFr
                                else -> fragment.userActiveSubscriptionInfo.renewEn
                            }

                            (fragment.binding.sortField as TextView).text = rewnewData


                            // Loading is skipped only when planNameEn contains both "Yearly" and
                            // lowercase "year", since both checks are case-sensitive. A name of
                            // just "Yearly" still loads the plans, while "Yearly plan, 1 year"
                            // skips them.
                            val planType = subscription.planNameEn

                            if (planType.contains("Yearly") && planType.contains("year")) {
                                //do nothin
                            } else {
                                //fetch all upgrade plans except this plan
                                fragment.viewModel.loadData()
                            }

                        }
                    }

                    is NetworkResources.Error -> {
                        // A blank message only clears an earlier error (it precedes every Success).
                        result.message?.takeIf { it.isNotBlank() }?.let {
                            fragment.showBanner(it)
                        }

                    }
                }


            }

            2 -> {
                // process purchase

                val result:
                        NetworkResources<GoogleSubPurchase> =
                    any as NetworkResources<GoogleSubPurchase>

                when (result) {
                    is NetworkResources.Loading -> {
                        // The loading dialog lives in shared AppUtils state, so hiding dismisses
                        // it only while it is showing and has a window, then clears the reference
                        // either way.
                        if (result.isLoading) {
                            AppUtils.showLoadingDialog(
                                fragment.requireContext()
                            )
                        } else {

                            if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                                AppUtils.loadingDialog?.dismiss()
                            }
                            AppUtils.loadingDialog = null
                        }
                    }

                    is NetworkResources.Success -> {
                        val data = result.data

                        Toast.makeText(
                            fragment.requireContext(),
                            "Subscription successful!",
                            Toast.LENGTH_SHORT
                        ).show()
                        data?.let {

                            // Acknowledgement happens only when the server reports success, and it
                            // uses the token the server returned.
                            if (it.success) {

                                // billingClient is forced non-null here, so a null client throws.
                                // A ready client acknowledges at once and reports to the
                                // fragment's billingListener; otherwise
                                // PurchaseAcknowledgeListener gets the connection result together
                                // with the purchase data.
                                if (fragment.billingClient!!.isReady) {
                                    // Client is ready, just acknowledge
                                    val params = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(it.token) // Use the token from the purchase
                                        .build()

                                    fragment.billingClient!!.acknowledgePurchase(
                                        params, fragment.billingListener
                                    )
                                } else {
                                    // Client wasn't ready, connect first and acknowledge once connected
                                    fragment.billingClient!!.startConnection(PurchaseAcknowledgeListener(it, fragment))
                                }
                            }


                        }
                    }

                    is NetworkResources.Error -> {
                        // The message is prefixed and shown as a banner; unlike block 1, a blank
                        // message is not filtered out.
                        fragment.showBanner("Error: ${result.message}")

                    }
                }

            }

            else -> {
                // Any invokeBlock other than 0, 1 or 2 lands here; PlanListCollector builds the
                // plan rows with block 3.
                val tierItem: SubscriptionPlanItem = any as SubscriptionPlanItem
                // With no linked Play purchase token there is nothing to replace, so the choice is
                // only recorded and confirmed through a dialog whose buttons the fragment handles.
                // With a token, Play Billing is asked to swap the subscription directly.
                if (fragment.userActiveSubscriptionInfo.linkedPurchaseToken == null) {


                    // planNameEn is forced non-null, so a plan item without an English name throws
                    // here.
                    fragment.planItemSelected = tierItem.planNameEn!!
                    val title = fragment.getString(R.string.are_you_sure)
                    val message = fragment.getString(R.string.are_you_sure_want_to_change_plan)

                    showAlertDialog(
                        context = fragment.requireContext(),
                        message = message,
                        title = title,
                        positiveButtonText = "Yes",
                        negativeButtonText = "No",
                        listener = fragment,
                    )


                } else {
                    // Reading the token into a local lets the null check smart-cast it for
                    // setOldPurchaseToken inside the callback.
                    val currentPurchaseToken =
                        fragment.userActiveSubscriptionInfo.linkedPurchaseToken
                    // look up the selected plan's product details
                    if (currentPurchaseToken != null) {
                        val newProductId = tierItem.googleId
                        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                listOf(
                                    QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(newProductId).setProductType(BillingClient.ProductType.SUBS)
                                        .build()
                                )
                            ).build()

                        fragment.billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { result, details ->
                            val product = details.firstOrNull()
                            // A non-OK response or an empty product list shows the failure banner
                            // and stops before any billing flow starts.
                            if (result.responseCode != BillingClient.BillingResponseCode.OK || product == null) {
                                fragment.showBanner(fragment.getString(R.string.failed_to_query_products))
                                return@queryProductDetailsAsync
                            }
                            // The new plan replaces the current Play subscription.
                            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .setOfferToken(product.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: "")
                                .build()
                            // Only the product's first subscription offer is used.
                            // WITH_TIME_PRORATION switches to the new plan at once and credits the
                            // old plan's unused time toward it.
                            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(currentPurchaseToken)
                                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                                .build()
                            // The purchase outcome arrives through the billing client's
                            // PurchasesUpdatedListener, not through this call's return value.
                            fragment.billingClient?.launchBillingFlow(
                                fragment.requireActivity(),
                                BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams))
                                    .setSubscriptionUpdateParams(updateParams).build()
                            )
                        }

                    }

                }
            }
        }

    }
}
