/*
 * Serves as one of two callbacks on the number-selection screen, chosen by kind. Kind 0 handles
 * back presses by navigating up. Any other kind records the chosen phone number on the fragment
 * and shows its city and province.
 */
package app.buynumber.support

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberSelectionFragment

class NumberSelectionCallback(
private val fragment: NumberSelectionFragment,
private val kind: Int
) : Function1<Any?, Unit> {

    override operator fun invoke(arg: Any?) {
        when (kind) {
            // The argument is cast to match kind, so passing the wrong type for the kind throws
            // ClassCastException.
            0 -> onBackPressed(arg as OnBackPressedCallback)
            else -> onNumberSelected(arg as PhoneNumber)
        }
    }

    private fun onNumberSelected(number: PhoneNumber) {
        // Stored on the fragment so the confirm click can read it later; the label only appears
        // once a number has been picked.
        fragment.selectedNumber = number
        fragment.binding.textView.text = "${number.city}, ${number.province}"
        fragment.binding.textView.visibility = View.VISIBLE
    }

    private fun onBackPressed(callback: OnBackPressedCallback) =
        fragment.findNavController().navigateUp()

}
