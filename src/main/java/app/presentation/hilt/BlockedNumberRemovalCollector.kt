/*
 * Reacts to each status emitted by the unblock request. Loading shows or hides the loading dialog
 * shared through AppUtils. Success removes the matching row from the fragment's adapter. Error
 * slides a hint card into view with the message. The result depends on fragment.selectedNumber
 * being set before Success arrives: if it is null, or its number is null, no row is removed.
 */
package app.presentation.hilt

import android.view.View
import androidx.cardview.widget.CardView
import app.billing.AppUtils
import app.credits.CardAnimationRunnable
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the result of removing a blocked number, dropping the row that matches
 * fragment.selectedNumber from the adapter on success.
 */
class BlockedNumberRemovalCollector(private val fragment: BlockedNumbersFragment) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        val result = value
        when (result) {
            is NetworkResources.Loading -> {
                if (result.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // Hiding dismisses the dialog only if it exists, is showing and still has a
                    // window. The shared reference is cleared in every case, so no stale dialog is
                    // kept for the next Loading.
                    val dialog = AppUtils.loadingDialog
                    if (dialog != null && dialog.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        val d = AppUtils.loadingDialog
                        if (d != null) {
                            d.dismiss()
                        }
                    }
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success<*> -> {
                // selectedNumber is cleared after every Success, even when nothing matched, so a
                // later emission cannot remove the same number again.
                val pending = fragment.selectedNumber
                if (pending != null) {
                    val target = pending.number
                    if (target != null) {
                        val adapter = fragment.adapter
                        val currentList = adapter.currentList as Iterable<UserBlockedNumbers>
                        val found = currentList.iterator()
                        var foundIndex = -1
                        var index = 0
                        // Linear search for the first row whose number equals target. With rows A,
                        // B, C and target B it stops with foundIndex 1; with no match it ends at
                        // -1. With duplicate numbers, only the first matching row is removed.
                        while (true) {
                            if (found.hasNext()) {
                                if (found.next().number == target) {
                                    foundIndex = index
                                    break
                                }
                                index++
                            } else {
                                foundIndex = -1
                                break
                            }
                        }
                        if (foundIndex != -1) {
                            // The adapter is given an edited copy of currentList rather than
                            // having its own list changed, so [A, B, C] becomes [A, C].
                            val list = adapter.currentList.toMutableList()
                            list.removeAt(foundIndex)
                            adapter.submitList(list)
                            // A removed row that was selected drops the selection.
                            if (target == adapter.selectedNumber) {
                                adapter.selectedNumber = null
                            }
                        }
                    }
                }
                fragment.selectedNumber = null
            }
            is NetworkResources.Error -> {
                val message = result.message
                // A null message shows nothing.
                if (message != null) {
                    val binding = fragment.binding
                    val card = binding.hintText as CardView
                    // The card starts one height above its resting place, so animating
                    // translationY to 0 slides it down over 500 ms. A card that has not been laid
                    // out yet has height 0 and simply appears.
                    card.translationY = -card.getHeight().toFloat()
                    card.visibility = View.VISIBLE
                    binding.labelText.text = message
                    card.animate().translationY(0.0f).setDuration(500L).withEndAction(CardAnimationRunnable(card, 22))
                }
            }
        }
    }
}
