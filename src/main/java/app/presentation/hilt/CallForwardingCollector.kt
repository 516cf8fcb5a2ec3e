/*
 * Shows call-forwarding responses from a flow in the settings form. While a request is loading, a
 * progress bar replaces the title. Once it settles, the title comes back and either the dialog
 * closes with a success toast or the failure text is shown as a toast. The set and disable flows
 * share this collector, and kind only changes the toast wording.
 */
package app.presentation.hilt

import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.quadevan.app.utils.model.NetworkResponse
import app.binding.SettingsFormBinding
import kotlinx.coroutines.flow.FlowCollector

class CallForwardingCollector(
    private val binding: SettingsFormBinding,
    private val dialog: BottomSheetDialog,
    private val fragment: SettingsFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null emission is skipped without touching any view.
        val networkResponse = value as NetworkResponse? ?: return
        when {
            networkResponse.isLoading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.titleText.visibility = View.GONE
            }

            else -> {
                binding.progressBar.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
                // Success must be exactly true. A null success falls through to the failure check,
                // and if failure is also null, nothing is shown once the progress bar hides.
                if (networkResponse.success == true) {
                    dialog.dismiss()
                    val message =
                        when (kind) {
                            0 -> "Call forwarding set successfully"
                            else -> "Call forwarding disabled"
                        }
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                } else if (networkResponse.failure != null) {
                    Toast.makeText(fragment.requireContext(), networkResponse.failure, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
