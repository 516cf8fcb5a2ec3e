/*
 * Handles each survey-submission result from the fragment's view model. Loading states drive the
 * dialog shared through AppUtils, and errors or unsuccessful responses show a toast. A successful
 * submission leads straight into cancellation. A subscription without a linked purchase token is
 * cancelled through the view model. One with a token instead opens the Play Store subscription
 * page so the user cancels it there.
 */
package app.presentation.hilt

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SurveyResultReceiver(private val fragment: CancelSubscriptionFragment) : FlowCollector<NetworkResources<NetworkResponse>> {
    override suspend fun emit(value: NetworkResources<NetworkResponse>) {
        val r = value
        val f = fragment
        when (r) {
            is NetworkResources.Loading -> {
                if (r.isLoading) AppUtils.showLoadingDialog(f.requireContext())
                else {
                    if (AppUtils.loadingDialog != null && AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) AppUtils.loadingDialog?.dismiss()
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success -> {
                val data = r.data
                if (data?.success == true) {
                    Toast.makeText(f.requireContext(), "Survey submitted successfully", Toast.LENGTH_SHORT).show()
                    // userSubscription must be set before a successful result arrives, because the
                    // !! throws NullPointerException otherwise and nothing here catches it.
                    val subscription = f.userSubscription!!
                    if (subscription.linkedPurchaseToken == null) {
                        // Without a linked purchase token, cancellation goes through the view
                        // model, with the subscription id passed as a string.
                        f.viewModel.cancelSubscription(subscription.subscriptionId.toString())
                    } else {
                        // Google Play flow
                        val googleId = subscription.googleId
                        // The store page is opened by URL with googleId as the sku. If no activity
                        // handles the intent, the exception is only printed and the user sees
                        // nothing beyond the earlier toast.
                        try {
                            f.startActivity(
                                Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions?sku=$googleId&package=com.quadevan.app"))
                            )
                        } catch (e: Exception) { e.printStackTrace() }
                    }
                } else Toast.makeText(f.requireContext(), data?.failure ?: "Survey submission failed!", Toast.LENGTH_SHORT).show()
            }
            is NetworkResources.Error -> Toast.makeText(f.requireContext(), r.message, Toast.LENGTH_SHORT).show()
        }
    }
}
