/*
 * Handles the cancel-subscription screen's buttons, chosen by kind. Kind 0 navigates back, and any
 * other kind validates and submits the survey. Submission takes the optional free text, requires a
 * choice in both radio groups and builds a Survey from the answers the radio listeners stored. It
 * then needs the subscription set by the observer. With a linked purchase token it sends the
 * survey through a collector in the view model's scope; otherwise it asks for confirmation in an
 * alert dialog that receives the fragment.
 */
package app.presentation.hilt

import app.ui.credits.shakeField
import android.view.View
import androidx.navigation.fragment.findNavController
import android.widget.EditText
import android.widget.RadioGroup
import dialogs.showAlertDialog
import settings.cancellationSurveyCollector
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.quadevan.app.R
import com.quadevan.app.data.userProfileData.local.model.Survey
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment

class SurveySubmitClickListener(
    private val fragment: CancelSubscriptionFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val cancelFragment = fragment
                cancelFragment.findNavController().navigateUp()
            }
            else -> {
                val cancelFragment = fragment

                // Empty text leaves otherText as it was, so an earlier entry is not cleared.
                if ((cancelFragment.binding.formContainer as EditText).text.isNotEmpty()) {
                    cancelFragment.otherText =
                        (cancelFragment.binding.formContainer as EditText).text
                            .toString()
                }

                // The choice group is checked before the option group, so each click shakes only
                // the first unanswered group and submits nothing.
                if ((cancelFragment.binding.choiceGroup as RadioGroup).checkedRadioButtonId == View.NO_ID) {
                    shakeField(cancelFragment.requireActivity(), cancelFragment.binding.choiceGroup)
                } else if ((cancelFragment.binding.optionGroup as RadioGroup).checkedRadioButtonId == View.NO_ID) {
                    shakeField(cancelFragment.requireActivity(), cancelFragment.binding.optionGroup)
                } else {
                    // The survey is stored on the fragment before the subscription check, so it
                    // stays set even when submission stops there.
                    cancelFragment.survey =
                        Survey(
                            answer_one = cancelFragment.optionOne,
                            answer_two = cancelFragment.optionTwo,
                            others = cancelFragment.otherText,
                            mac_address = null,
                        )

                    // With no subscription, the hint starts one height above its place, animates
                    // down over 500 ms and hides when the animation ends. The click then returns
                    // early.
                    val userSubscription = cancelFragment.userSubscription ?: run {
                        cancelFragment.binding.apply {
                            hintText.translationY = -hintText.height.toFloat()
                            hintText.visibility = View.VISIBLE
                            captionText.text = "User subscription info is not available."
                            hintText
                                .animate()
                                .translationY(0f)
                                .setDuration(500)
                                .withEndAction { hintText.visibility = View.GONE }
                        }
                        return
                    }

                    if (userSubscription.linkedPurchaseToken != null) {
                        // Launching in the view model's scope lets collection outlive this click
                        // handler. The call passes the survey that was just stored.
                        cancelFragment.viewModel.viewModelScope.launch {
                            cancellationSurveyCollector(cancelFragment.viewModel, cancelFragment.survey)
                        }
                    } else {
                        val message = cancelFragment.getString(R.string.confirmation_message_end_billing)
                        val title = cancelFragment.getString(R.string.alert_heading)
                        // The billing-period note is added to the localized confirmation text
                        // after a blank line.
                        val messageWithNote =
                            message +
                                "\n\nNote: Plan will be canceled at the end of the billing period"

                        showAlertDialog(
                            cancelFragment.requireContext(),
                            title,
                            messageWithNote,
                            "Yes",
                            "No",
                            cancelFragment,
                        )
                    }
                }
            }
        }
    }
}
