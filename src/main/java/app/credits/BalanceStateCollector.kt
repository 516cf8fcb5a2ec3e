/*
 * Mirrors each balance lookup state onto the credits screen. An error shows a zero amount and an
 * error card, and loading swaps the status text for the progress view and back. A success that
 * carries data shows the amount with a leading dollar sign.
 */
package app.credits

import android.view.View
import android.widget.ProgressBar
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class BalanceStateCollector(val owner: CreditsFragment) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Error -> {
                owner.binding.statusText.text = "$0.00"
                owner.showErrorCard("${value.message} Balance.\n\nPlease check your internet connection.", true)
            }
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    (owner.binding.timerText as ProgressBar).visibility = View.VISIBLE
                    owner.binding.statusText.visibility = View.GONE
                } else {
                    (owner.binding.timerText as ProgressBar).visibility = View.GONE
                    owner.binding.statusText.visibility = View.VISIBLE
                }
            }
            is NetworkResources.Success -> {
                // A success with null data changes nothing, so the text and visibility from the
                // previous state stay as they were.
                value.data?.let {
                    owner.binding.statusText.visibility = View.VISIBLE
                    owner.binding.statusText.text = "$${it}"
                }
            }
        }
    }
}
