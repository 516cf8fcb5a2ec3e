/*
 * Records the answers from the two cancellation-survey radio groups on the fragment, with one
 * listener per group chosen by kind. Kind 0 writes the usage-duration label into optionOne, and
 * any other kind writes the reason label into optionTwo. The submit listener later reads both of
 * them to build the survey.
 */
package app.presentation.hilt

import android.widget.RadioGroup
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment

class SurveyRadioListener(
    private val fragment: CancelSubscriptionFragment,
    private val kind: Int,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        group: RadioGroup?,
        checkedId: Int,
    ) {
        when (kind) {
            0 -> {
                val cancelFragment = fragment
                // Any id outside the listed options, including the one sent when the group is
                // cleared, leaves the previous answer in place.
                when (checkedId) {
                    R.id.optionOne -> cancelFragment.optionOne = "1+ year"
                    R.id.optionTwo -> cancelFragment.optionOne = "Less than a month"
                    R.id.optionThree -> cancelFragment.optionOne = "Never used"
                    R.id.optionFour -> cancelFragment.optionOne = "1-6 months"
                }
            }
            else -> {
                val cancelFragment = fragment
                when (checkedId) {
                    R.id.optionFive -> cancelFragment.optionTwo = "Too expensive"
                    R.id.optionSix -> cancelFragment.optionTwo = "Not what I expected"
                    R.id.optionSeven -> cancelFragment.optionTwo = "Technical issue"
                    R.id.optionEight -> cancelFragment.optionTwo = "No longer needed"
                    R.id.optionNine -> cancelFragment.optionTwo = "Other"
                }
            }
        }
    }
}
