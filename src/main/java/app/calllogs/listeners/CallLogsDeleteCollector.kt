/*
 * Collects the delete-state flow for the call log screen and mirrors it in the UI. A Loading flag
 * shows or tears down the shared AppUtils loading dialog, and an Error message goes to the
 * fragment's banner. A Success that carries a deleted id removes that entry from the adapter's
 * backing list and resubmits it grouped under date separators.
 */
package app.calllogs.listeners

import app.billing.AppUtils
import app.ui.listmodels.CallDateSeparator
import app.ui.listmodels.CallLogItem
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.utils.model.NetworkResources
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

class CallLogsDeleteCollector(
    private val fragment: CallLogsFragment
) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    val context = fragment.requireContext()
                    AppUtils.showLoadingDialog(context)
                } else {
                    val dialog = AppUtils.loadingDialog
                    // Dismisses only a dialog that is still showing and attached to a window; the
                    // shared reference is cleared either way.
                    if (dialog != null && dialog.isShowing && dialog.window != null) {
                        dialog.dismiss()
                    }
                    AppUtils.loadingDialog = null
                }
            }

            is NetworkResources.Error -> {
                val errorMessage = value.message
                if (errorMessage != null) {
                    CallLogsFragment.showBanner(fragment, errorMessage)
                }
            }

            is NetworkResources.Success -> {
                val deletedLogId = value.data as Int?
                if (deletedLogId != null) {
                    val adapter = fragment.callLogsAdapter;
                    // The filtered copy is taken before openIds is cleared, so clearing does not
                    // empty it.
                    val updatedList = adapter.openIds
                        .filterNot { it.id == deletedLogId }

                    // Clear and update the adapter's local callLogEntity list
                    adapter.openIds.clear()
                    adapter.openIds.addAll(updatedList)

                    // Re-prepare adapter list with updated entities, grouped by call date
                    val newItems = updatedList
                        .groupBy { it.callDate.split(" ")[0] } // date part of callDate
                        .flatMap { (date, logsForDate) ->
                            listOf(CallDateSeparator(date)) + logsForDate.map { CallLogItem(it) }
                        }

                    adapter.submitList(newItems)
                }

                // Shown on every Success, even when no id came back.
                Toast.makeText(fragment.requireContext(), "Call log deleted", Toast.LENGTH_SHORT)
                    .show()
            }

        }
    }
}
