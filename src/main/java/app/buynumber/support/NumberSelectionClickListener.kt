/*
 * Handles clicks on the number-selection screen. Kind 0 navigates up, and any other kind confirms
 * the selected number.
 */
package app.buynumber.support

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberSelectionFragment

class NumberSelectionClickListener(
private val fragment: NumberSelectionFragment,
private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.findNavController().navigateUp()
            else -> invoke()
        }
    }

    private operator fun invoke() {
        // With no number selected, a confirm click does nothing at all. With one, it logs the
        // "and_confirm_number" analytics event using an empty bundle. It then navigates with
        // BuyNumberNavDirections built from the selection.
        fragment.selectedNumber?.let { selected ->

            val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())

            val bundle = Bundle()

            firebaseAnalytics.logEvent("and_confirm_number",bundle)

            val action = BuyNumberNavDirections(selected)
            fragment.findNavController().navigate(action)
        }
    }

}
