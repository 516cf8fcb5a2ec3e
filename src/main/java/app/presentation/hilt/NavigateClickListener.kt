/*
 * Turns a view click into navigation on the subscription fragment's controller, using invokeBlock
 * to choose between going up the back stack and following one fixed action.
 */
package app.presentation.hilt

import com.quadevan.app.R
import android.view.View
import androidx.navigation.fragment.findNavController
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

/**
 * invokeBlock 0 navigates back; any other value opens the cancellation survey (action 0x7f0a0064).
 */
class NavigateClickListener(
    private val fragment: ManageSubscriptionFragment,
    private val invokeBlock: Int
) : View.OnClickListener {
    /**
     * The clicked view is ignored, so one instance can serve any number of views.
     */
    override fun onClick(view: View?) {
        when (invokeBlock) {
            0 -> {
                fragment.findNavController().navigateUp()
            }

            else -> {
                fragment.findNavController().navigate(R.id.action_manageSubscriptionFragment_to_destination)
            }
        }

    }


}
