package app.presentation.hilt

import android.view.View
import androidx.navigation.fragment.findNavController
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import com.stripe.android.core.frauddetection.b_2

/**
 * invokeBlock 0 navigates back; any other value hands the nav controller and a fixed resource id
 * to b_2.m.
 */
class NavigateClickListener(
    private val fragment: ManageSubscriptionFragment,
    private val invokeBlock: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (invokeBlock) {
            0 -> {
                fragment.findNavController().navigateUp()
            }

            else -> {
                b_2.m(
                    2131361892, fragment.findNavController()
                )
            }
        }

    }


}
