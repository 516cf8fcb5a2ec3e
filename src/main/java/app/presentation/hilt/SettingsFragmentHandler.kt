/*
 * Handles settings-screen events chosen by kind. Kind 0 navigates back whatever the value is. Any
 * other kind treats the value as a network response whose success sends the user to sign-in.
 * Loading shows the shared loading dialog held by AppUtils, and both success and failure dismiss
 * and clear it, so a later loading state creates a fresh one.
 */
package app.presentation.hilt

import android.widget.Toast
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.billing.AppUtils
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.quadevan.app.utils.model.NetworkResponse

class SettingsFragmentHandler(
    private val fragment: SettingsFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val settingsFragment = fragment
                settingsFragment.findNavController().navigateUp()
            }
            else -> {
                val settingsFragment = fragment
                // For kinds other than 0, the value must be a non-null NetworkResponse.
                val networkResponse = value as NetworkResponse

                when {
                    // The branches are checked in order, so a response marked as loading is
                    // treated as loading even if success or failure is also set. A response with
                    // none of the three does nothing.
                    networkResponse.isLoading -> {

                        AppUtils.showLoadingDialog(settingsFragment.requireContext())
                    }

                    networkResponse.success == true -> {
                        // Reset loading state
                        AppUtils.loadingDialog?.takeIf { it.isShowing && it.window != null }?.dismiss()
                        // Clearing the shared reference after a conditional dismiss means the next
                        // loading state does not find the old dialog.
                        AppUtils.loadingDialog = null
                        // The fragment's media is released before leaving the screen.
                        settingsFragment.releaseMedia()
                        // Pops the back stack up to and including the settings destination, so
                        // pressing back from sign-in does not return to settings.
                        settingsFragment.findNavController().navigate(
                            R.id.action_settingsFragment_to_signInFragment,
                            null,
                            NavOptions.Builder().setPopUpTo(R.id.settingsFragment, true).build()
                        )
                    }

                    networkResponse.failure !=null -> {
                        // Reset loading state
                        AppUtils.loadingDialog?.takeIf { it.isShowing && it.window != null }?.dismiss()
                        AppUtils.loadingDialog = null
                        Toast.makeText(settingsFragment.requireContext(), networkResponse.failure, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
