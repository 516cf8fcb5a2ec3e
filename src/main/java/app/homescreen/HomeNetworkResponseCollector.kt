/*
 * Turns each NetworkResponse of the logout request into UI steps. A loading value opens the shared
 * loading dialog. A successful value closes that dialog, logs an analytics event, informs the
 * shared view model and navigates to login. A failure closes the dialog and shows an error dialog.
 * A value that is not loading, has no success flag set to true and has no failure is ignored.
 */
package app.homescreen

import app.billing.AppUtils
import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.utils.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

class HomeNetworkResponseCollector(private val fragment: HomeFragment) : FlowCollector<NetworkResponse> {

    override suspend fun emit(value: NetworkResponse) {
        value.apply {
            // Loading is checked first, so a value that is both loading and successful only shows
            // the dialog.
            if (isLoading) {
                AppUtils.showLoadingDialog(fragment.requireContext())
            } else if (success == true) {

                AppUtils.loadingDialog?.apply {
                    if (isShowing && window != null) {
                        dismiss()
                    }
                }
                AppUtils.loadingDialog = null

                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_log_out", Bundle())
                fragment.sharedViewModel.onLogoutSuccess()

                // Popping up to homeFragment inclusively removes home from the back stack, so
                // pressing Back on the login screen does not return here.
                fragment.findNavController().navigate(
                    R.id.homeToLogin, null, NavOptions.Builder()
                        .setPopUpTo(R.id.homeFragment, true).build()
                )

            } else if (failure != null) {
                AppUtils.loadingDialog?.apply {
                    if (isShowing && window != null) {
                        dismiss()
                    }
                }
                AppUtils.loadingDialog = null
                fragment.showErrorDialog(failure, false)
            }
        }
    }
}
