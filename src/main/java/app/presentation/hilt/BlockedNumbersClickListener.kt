/*
 * Handles clicks on the Blocked Numbers screen. Index 0 navigates up; any other index logs an
 * unblock event and asks the fragment's view model to update the number held in selectedNumber.
 */
package app.presentation.hilt

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

class BlockedNumbersClickListener(private val fragment: BlockedNumbersFragment, private val caseIndex: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> fragment.findNavController().navigateUp()
            else -> {
                // The event is logged even when no number is selected, and in that case the update
                // call below is skipped.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_unblock", Bundle())
                fragment.selectedNumber?.let { item ->
                    val vm = fragment.viewModel
                    vm.updateBlockedNumber(1, item.number)
                }
            }
        }
    }
}
