/*
 * Reacts to each NetworkResponse from the logout flow. Loading shows the shared AppUtils loading
 * dialog. Success dismisses it, logs an event, resets the view model's result and navigates to an
 * empty destination. Failure dismisses the dialog and slides in an error card with the message.
 * Checks run in the order isLoading, success == true, failure != null, so a response matching none
 * of them does nothing.
 */
package app.profile.ui

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.billing.AppUtils
import app.credits.CardAnimationRunnable
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment
import com.quadevan.app.utils.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileLogoutResponseCollector(
    private val fragment: UserProfileFragment
) : FlowCollector<NetworkResponse> {
    override suspend fun emit(value: NetworkResponse) {
        val state = value
        if (state.isLoading) {
            AppUtils.showLoadingDialog(fragment.requireContext())
        } else if (state.success == true) {
            // The dialog is dismissed only when it is showing and has a window. The static field
            // is cleared either way, so later checks see no dialog.
            if (AppUtils.loadingDialog != null && AppUtils.loadingDialog!!.isShowing && AppUtils.loadingDialog!!.window != null) {
                AppUtils.loadingDialog!!.dismiss()
            }
            AppUtils.loadingDialog = null
            val activity = fragment.requireActivity()
            val analytics = FirebaseAnalytics.getInstance(activity)
            analytics.logEvent("and_log_out", Bundle())
            // The stored result is cleared, so a later visit to the profile does not log out
            // again at once.
            fragment.viewModel.responseFlow.value = NetworkResponse()
            // popUpTo mobile_navigation with inclusive true removes that whole graph from the back
            // stack, so Back cannot return to the profile.
            fragment.findNavController().navigate(
                R.id.navigation_md_empty,
                null,
                NavOptions.Builder().setPopUpTo(R.id.mobile_navigation, true).build()
            )
        } else if (state.failure != null) {
            if (AppUtils.loadingDialog != null && AppUtils.loadingDialog!!.isShowing && AppUtils.loadingDialog!!.window != null) {
                AppUtils.loadingDialog!!.dismiss()
            }
            AppUtils.loadingDialog = null
            val msg = state.failure
            val errorCard = fragment.binding.errorCard
            // The card starts its own height above its resting place. A 120-pixel card starts at
            // -120 and slides to 0 over 500 ms, then a CardAnimationRunnable built with the card
            // and 20 runs.
            errorCard.translationY = (-errorCard.height).toFloat()
            errorCard.isVisible = true
            fragment.binding.errorMessage.setText(msg)
            errorCard.animate().translationY(0f).setDuration(500)
                .withEndAction(CardAnimationRunnable(errorCard, 20))
        }
    }
}
