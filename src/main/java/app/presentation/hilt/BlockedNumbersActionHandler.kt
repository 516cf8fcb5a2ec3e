/*
 * Handles callbacks on the Blocked Numbers screen. Index 0 navigates up; any other index stores
 * the tapped entry as the fragment's selectedNumber and enables the detailText card, and
 * BlockedNumbersClickListener later reads that selection when unblocking.
 */
package app.presentation.hilt

import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

class BlockedNumbersActionHandler(private val fragment: BlockedNumbersFragment, private val caseIndex: Int) :
    Function1<Any, Unit> {
    override fun invoke(item: Any) {
        when (caseIndex) {
            0 -> {
                item as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }

            else -> {
                val model = item as UserBlockedNumbers
                // Each tap replaces the earlier selection; nothing here clears it.
                fragment.selectedNumber = model
                (fragment.binding.detailText as CardView).isEnabled = true
            }
        }
    }
}
