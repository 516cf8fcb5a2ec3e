/*
 * Turns each state of the available-numbers request into changes on the area-code screen, toggling
 * the confirm button between its content and its progress view. A successful answer goes one of
 * two ways. With a note, the returned codes are diffed into the fragment's adapter. Without one,
 * the user is sent on to number selection with the returned phone numbers. The collector reads and
 * writes the fragment's binding, adapter and view model directly.
 */
package app.buynumber.support

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.AvailableNumbersDto
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector
import app.ui.adapters.StringDiffCallback

/**
 * Behavior:
 * - Shows loading during [NetworkResources.Loading].
 * - On success:
 *   - If [AvailableNumbersDto.note] is present, shows the suggestions, updates the area-code list
 *     and shows the note as a banner.
 *   - Otherwise clears inputs and, only if still on this destination, logs the confirmation,
 *     navigates to number selection and resets the available-numbers state.
 * - On error:
 *   - Shows the error message as a banner, if there is one.
 */
internal class AreaCodeResultCollector(
    private val fragment: NumberAreaCodeFragment,
) : FlowCollector<NetworkResources<Any?>> {

    override suspend fun emit(value: NetworkResources<Any?>) {
        when (value) {
            is NetworkResources.Loading -> {
                // The false case is the idle state, the same value written back to
                // availableNumbersState after navigating, and it brings the confirm content back.
                if (value.isLoading) {
                    fragment.binding.confirmContent.visibility = View.GONE
                    fragment.binding.confirmProgress.visibility = View.VISIBLE
                    fragment.binding.suggestionsLayout.visibility = View.GONE
                } else {
                    fragment.binding.confirmContent.visibility = View.VISIBLE
                    fragment.binding.confirmProgress.visibility = View.GONE
                }
            }
            is NetworkResources.Success -> {
                fragment.binding.confirmContent.visibility = View.VISIBLE
                fragment.binding.confirmProgress.visibility = View.GONE

                // A null payload goes to the else branch below: the inputs are cleared, and
                // nothing navigates because phoneNumbers stays null.
                val data = value.data as AvailableNumbersDto?
                val note = data?.note
                // A non-empty note marks an answer with suggested codes instead of numbers. An
                // empty note counts as no note.
                if (data != null && !note.isNullOrEmpty()) {
                    fragment.binding.suggestionsLayout.visibility = View.VISIBLE
                    data.area_code?.let { areaCodes ->
                        val adapter = fragment.areaCodeAdapter
                        // The diff is computed against the old items, so the items must be swapped
                        // before dispatching for the adapter to bind the new rows at the reported
                        // positions.
                        val result = DiffUtil.calculateDiff(StringDiffCallback(adapter.items, areaCodes))
                        adapter.items = areaCodes
                        result.dispatchUpdatesTo(adapter)
                    }
                    fragment.showBanner(note)
                } else {
                    fragment.binding.firstDigitInput.setText("")
                    fragment.binding.secondDigitInput.setText("")
                    fragment.binding.thirdDigitInput.setText("")
                    val phoneNumbers = data?.phone_numbers?.toTypedArray()
                    // Acts only while this destination is current, so a repeated Success after
                    // leaving the screen does not fire the action again.
                    if (fragment.findNavController().currentDestination?.id == R.id.numberAreaCodeFragment) {
                        val activity = fragment.requireActivity()
                        FirebaseAnalytics.getInstance(activity)
                            .logEvent("and_confirm_area_code", Bundle())
                        // With no phone numbers the event is still logged, but the screen stays
                        // where it is.
                        if (phoneNumbers != null) {
                            val action = ToNumberSelectionDirections(phoneNumbers)
                            fragment.findNavController().navigate(action)
                            // Replacing the Success value keeps a later collection of this
                            // StateFlow from replaying it and navigating a second time.
                            fragment.areaCodeViewModel.availableNumbersState.value =
                                NetworkResources.Loading(false)
                        }
                    }
                }
            }
            is NetworkResources.Error -> {
                fragment.binding.confirmContent.visibility = View.VISIBLE
                fragment.binding.confirmProgress.visibility = View.GONE
                // With a null message no banner appears, and only the confirm content is restored.
                value.message?.let { fragment.showBanner(it) }
            }
        }
    }
}
