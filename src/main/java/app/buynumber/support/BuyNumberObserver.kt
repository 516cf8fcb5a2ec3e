/*
 * Reacts to values the buy-number fragment observes, with the tag fixed at construction deciding
 * how each value is cast and handled. Tags 0 and 6 store an attempt count, and tag 4 and any
 * unlisted tag bind the chosen plan. Tag 5 navigates up. On success, tag 1 acknowledges the
 * purchase and calls purchaseNumber, tag 2 calls fetchActiveSubscription, and tag 3 navigates
 * home. Loading states toggle either the fragment's progress bar (tag 1) or the shared AppUtils
 * loading dialog (tags 2 and 3).
 */
package app.buynumber.support

import android.view.View
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import app.billing.AppUtils
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.data.selectNumberData.network.model.PhoneNumberInfo
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import com.quadevan.app.utils.model.NetworkResources

class BuyNumberObserver(
    private val fragment: BuyNumberFragment,
    private val tag: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (this.tag) {
            0 -> {
                // The cast is unchecked, so the caller must pass a Result of Int for this tag. On
                // success the count replaces attemptCount, which BillingUpdateListener later sends
                // as the billing flow's account id. On failure a toast shows the exception
                // message.
                val result = value as Result<Int>
                if (result.isSuccess) {
                    fragment.attemptCount = result.getOrNull()!!
                }
                val throwable = result.exceptionOrNull()
                if (throwable != null) {
                    Toast.makeText(fragment.requireContext(), "UserId failed: " + throwable.message, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val resources = value as NetworkResources<GoogleSubPurchase?>
                // Loading with isLoading true hides the thumbnail text and shows the progress bar;
                // with isLoading false the two swap back.
                if (resources is NetworkResources.Loading) {
                    if (resources.isLoading) {
                        (fragment.binding.loadingIndicator as ProgressBar).visibility = View.VISIBLE
                        (fragment.binding.thumbnailImage as TextView).visibility = View.GONE
                    } else {
                        (fragment.binding.loadingIndicator as ProgressBar).visibility = View.GONE
                        (fragment.binding.thumbnailImage as TextView).visibility = View.VISIBLE
                    }
                } else if (resources !is NetworkResources.Success) {
                    if (resources is NetworkResources.Error) {
                        (fragment.binding.loadingIndicator as ProgressBar).visibility = View.GONE
                        (fragment.binding.thumbnailImage as TextView).visibility = View.VISIBLE
                        // An error restores the normal view before showing the message in a
                        // banner, so the spinner is not left running.
                        fragment.showBanner("Error: " + resources.message)
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    val data = resources.data as GoogleSubPurchase?
                    Toast.makeText(fragment.requireContext(), "Subscription successful!", Toast.LENGTH_SHORT).show()
                    // Only data whose success flag is true goes on to acknowledgement and the
                    // number purchase.
                    if (data != null && data.success) {
                        // A ready client acknowledges the token and buys the number at once.
                        // Otherwise a new connection is started, and BillingSetupListener repeats
                        // those two steps once setup returns a zero code.
                        if (fragment.billingClient!!.isReady) {
                            val build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(data.token).build()
                            fragment.billingClient!!.acknowledgePurchase(build, fragment.purchaseListener)
                            val viewModel = fragment.planViewModel
                            val phoneNumber = fragment.selectedNumber.phone_number
                            val planNameEn = fragment.selectedSubscription.planNameEn
                            viewModel.purchaseNumber(phoneNumber, planNameEn)
                            return
                        }
                        fragment.billingClient!!.startConnection(BillingSetupListener(data, fragment))
                    }
                }
            }
            2 -> {
                val resources = value as NetworkResources<PhoneNumberInfo?>
                if (resources is NetworkResources.Loading) {
                    if (resources.isLoading) {
                        // This tag shows the shared AppUtils dialog rather than the fragment's
                        // spinner.
                        AppUtils.showLoadingDialog(fragment.requireContext())
                    } else {
                        val loadingDialog = AppUtils.loadingDialog
                        // A dialog is dismissed only if it exists, is showing and still has a
                        // window. The shared reference is cleared in every case.
                        if (loadingDialog != null && loadingDialog.isShowing && AppUtils.loadingDialog?.window != null) {
                            val dialogToDismiss = AppUtils.loadingDialog
                            if (dialogToDismiss != null) {
                                dialogToDismiss.dismiss()
                            }
                        }
                        AppUtils.loadingDialog = null
                    }
                } else if (resources !is NetworkResources.Success) {
                    if (resources is NetworkResources.Error) {
                        (fragment.binding.loadingIndicator as ProgressBar).visibility = View.GONE
                        (fragment.binding.thumbnailImage as TextView).visibility = View.VISIBLE
                        fragment.showBanner("Error: " + resources.message)
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), "Phone purchase successful!", Toast.LENGTH_SHORT).show()
                    // After the number is bought, the active subscription is fetched again.
                    fragment.dataViewModel.fetchActiveSubscription()
                }
            }
            3 -> {
                val resources = value as NetworkResources<UserActiveSubscriptionEntity>
                if (resources is NetworkResources.Loading) {
                    if (resources.isLoading) {
                        // Same shared-dialog handling as tag 2.
                        AppUtils.showLoadingDialog(fragment.requireContext())
                    } else {
                        val loadingDialog = AppUtils.loadingDialog
                        if (loadingDialog != null && loadingDialog.isShowing && AppUtils.loadingDialog?.window != null) {
                            val dialogToDismiss = AppUtils.loadingDialog
                            if (dialogToDismiss != null) {
                                dialogToDismiss.dismiss()
                            }
                        }
                        AppUtils.loadingDialog = null
                    }
                } else if (resources !is NetworkResources.Success) {
                    if (resources is NetworkResources.Error) {
                        (fragment.binding.loadingIndicator as ProgressBar).visibility = View.GONE
                        (fragment.binding.thumbnailImage as TextView).visibility = View.VISIBLE
                        fragment.showBanner("Error: " + resources.message)
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                } else if ((resources.data as UserActiveSubscriptionEntity?) != null) {
                    val instance = FirebaseAnalytics.getInstance(fragment.requireActivity())
                    instance.logEvent("and_subscription", Bundle())
                    Toast.makeText(fragment.requireActivity(), "Subscription is active!", Toast.LENGTH_SHORT).show()
                    fragment.findNavController().navigate(R.id.action_buyNumberFragment_to_homeFragment)
                }
            }
            4 -> {
                val subscriptionPlanItem = value as SubscriptionPlanItem?
                if (subscriptionPlanItem != null) {
                    // The plan is stored before binding because the pay click and the purchase
                    // callbacks read selectedSubscription, and that read fails until it is set.
                    fragment.selectedSubscription = subscriptionPlanItem
                    fragment.bindPlan(subscriptionPlanItem)
                }
            }
            5 -> {
                val callback: OnBackPressedCallback = value as OnBackPressedCallback
                // A back press navigates up, the same as action 0 of BuyNumberClickListener.
                fragment.findNavController().navigateUp()
            }
            6 -> {
                // Same handling as tag 0: a successful Result sets attemptCount, and a failure
                // shows a toast.
                val result = value as Result<Int>
                if (result.isSuccess) {
                    fragment.attemptCount = result.getOrNull()!!
                }
                val throwable = result.exceptionOrNull()
                if (throwable != null) {
                    Toast.makeText(fragment.requireContext(), "UserId failed: " + throwable.message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Any unlisted tag behaves like tag 4: a non-null plan is stored and bound, and
                // null is ignored.
                val subscriptionPlanItem = value as SubscriptionPlanItem?
                if (subscriptionPlanItem != null) {
                    fragment.selectedSubscription = subscriptionPlanItem
                    fragment.bindPlan(subscriptionPlanItem)
                }
            }
        }
    }
}
