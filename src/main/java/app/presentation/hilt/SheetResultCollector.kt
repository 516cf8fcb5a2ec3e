/*
 * Follows one request's NetworkResponse values for a settings bottom sheet. Each value first swaps
 * the progress view and the content view, then a finished value either closes the sheet or shows a
 * toast.
 */
package app.presentation.hilt

import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.quadevan.app.utils.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows a settings sheet's request result: the progress view while loading, then the sheet closes
 * with [message] on success, or stays open with the server's failure text.
 */
class SheetResultCollector(
    private val fragment: SettingsFragment,
    private val progress: View,
    private val content: View?,
    private val dialog: BottomSheetDialog,
    private val message: String,
) : FlowCollector<NetworkResponse> {
    override suspend fun emit(value: NetworkResponse) {
        // content may be null, in which case only the progress view is toggled.
        progress.visibility = if (value.isLoading) View.VISIBLE else View.GONE
        content?.visibility = if (value.isLoading) View.GONE else View.VISIBLE
        if (value.isLoading) return
        // success must be exactly true; a finished value with neither success nor a failure text
        // changes only the views.
        if (value.success == true) {
            dialog.dismiss()
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        } else if (value.failure != null) {
            Toast.makeText(fragment.requireContext(), value.failure, Toast.LENGTH_SHORT).show()
        }
    }
}
