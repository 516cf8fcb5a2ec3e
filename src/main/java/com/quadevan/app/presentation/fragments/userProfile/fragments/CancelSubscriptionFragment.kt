/*
 * Runs the cancel-subscription survey screen: two radio groups and a text field collect the user's
 * answers, and a positive dialog button sends the survey toward cancellation. onCreateView builds
 * the view binding by hand, checking that every required child exists, and starts observing the
 * active subscription. onViewCreated wires the back, tap and radio listeners and launches two
 * coroutines tied to the view lifecycle. The survey state lives in public fields, and each
 * listener, observer and launcher receives this whole fragment rather than a narrower value.
 * onPositiveButtonClick, from DialogCallback, logs an analytics event and passes survey to the
 * cancellation collector.
 */
package com.quadevan.app.presentation.fragments.userProfile.fragments

import com.quadevan.app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.presentation.hilt.CancelSubscriptionFragmentHiltBase
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userProfileData.local.model.Survey
import com.quadevan.app.interfaces.customDialogActions.DialogCallback
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FormPanelBinding
import app.esim.activation.DelegatingObserver
import app.presentation.hilt.CancelSubscriptionObserver
import app.presentation.hilt.CancelSubscriptionResultLauncher
import app.presentation.hilt.CancelSubscriptionSurveyLauncher
import app.presentation.hilt.SurveySubmitClickListener
import app.presentation.hilt.SurveyRadioListener
import app.viewmodel.AuthViewModel
import settings.cancellationSurveyCollector
import settings.SettingsViewModel
import app.billing.AppUtils
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CancelSubscriptionFragment : CancelSubscriptionFragmentHiltBase(), DialogCallback{
    lateinit var binding: FormPanelBinding
    // Survey and cancellation go through the settings view model; the active subscription comes
    // from the activity's session view model.
    val viewModel: SettingsViewModel by viewModels()
    /**
     * activityViewModels() shares this instance with the activity and its other fragments, while
     * the view model above belongs to this fragment alone.
     */
    private val settingsViewModel: AuthViewModel by activityViewModels()

    // Answers of the two radio groups (SurveyRadioListener)
    var optionOne: String = ""
    var optionTwo: String = ""
    /**
     * Read by onPositiveButtonClick; if it has not been assigned by then, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var survey: Survey
    /**
     * Stays null until assigned, and nothing in this class assigns it directly.
     */
    var userSubscription: UserActiveSubscriptionEntity? = null
    var otherText: String = ""

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?):View{
        val view = inflater.inflate(R.layout.fragment_cancel_subscription, group, false)
        // Every required child is looked up in turn; the first missing one is reported by its resource name
        var missingId = R.id.cancelSub_00e9
        // The first null lookup exits run early and leaves missingId holding the id that failed;
        // only a complete pass reaches the return inside the block.
        run {
            // Views whose lookup result is discarded are still required: if one is missing, the
            // build stops just as it would for a view that is kept.
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The cast comes after the first lookup, so a root that is not a ConstraintLayout
            // fails with ClassCastException, not with the missing-view message.
            val rootLayout = view as ConstraintLayout
            missingId = R.id.cancelSubLabelText
            val textView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.cancelSub_00ec
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.cancelSubCard
            val cardView = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@run
            missingId = R.id.cancelSubMaterialCard1
            ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = R.id.cancelSubMaterialCard2
            ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = R.id.createAccount
            val secondCardView = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@run
            missingId = R.id.backArrow
            val secondTextView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.cancelSubFeedbackInput
            val editText = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.optionOne
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionTwo
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionThree
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionFour
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionFive
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionSix
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionSeven
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionEight
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.optionNine
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.cancelSubDurationGroup
            val radioGroup = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@run
            missingId = R.id.cancelSubReasonGroup
            val secondRadioGroup = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@run
            missingId = R.id.cancelSubScroll
            ViewBindings.findChildViewById<ScrollView>(view, missingId) ?: return@run
            missingId = R.id.cancelSub_04e8
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.cancelSub_04e9
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run

            // Only eight of the looked-up views are passed on, by position; the rest are checked
            // but not kept.
            binding = FormPanelBinding(rootLayout, textView, cardView, secondCardView, secondTextView, editText,
                radioGroup, secondRadioGroup)
            AppUtils.disableTouch(binding.root)

            // Observing with viewLifecycleOwner inside onCreateView works because the fragment
            // creates that owner before calling onCreateView, and the observation ends with this
            // view.
            settingsViewModel.activeSubscription.observe(viewLifecycleOwner, DelegatingObserver(CancelSubscriptionObserver(this, 0), 3))

            return binding.root
        }
        // Reached only when a lookup returned null. For example, if optionFive is absent,
        // missingId is R.id.optionFive and the message contains its full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Back handling is bound to the view lifecycle, like the observer registered in
        // onCreateView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = CancelSubscriptionObserver(this, 1))
        // The back text and the submit card are the binding's labelText and detailText.
        binding.labelText.setOnClickListener(SurveySubmitClickListener(this, 0))
        (binding.choiceGroup as RadioGroup).setOnCheckedChangeListener(SurveyRadioListener(this, 0))
        (binding.optionGroup as RadioGroup).setOnCheckedChangeListener(SurveyRadioListener(this, 1))
        binding.detailText.setOnClickListener(SurveySubmitClickListener(this, 1))
        // Both launchers run in the view's lifecycleScope, so they are cancelled when the view is
        // destroyed and launched again with each new view.
        viewLifecycleOwner.lifecycleScope.launch { CancelSubscriptionSurveyLauncher(this@CancelSubscriptionFragment).launch() }
        viewLifecycleOwner.lifecycleScope.launch { CancelSubscriptionResultLauncher(this@CancelSubscriptionFragment).launch() }
    }
    override fun onPositiveButtonClick() {
        // The event is logged with an empty Bundle before the cancellation coroutine starts, so it
        // is recorded however that coroutine turns out.
        FirebaseAnalytics.getInstance(requireActivity()).logEvent("and_cancel_survey", Bundle())

        // Launched in the scope of the fragment-scoped view model, so it is cancelled only when
        // that view model is cleared, not when the dialog or the view goes away.
        viewModel.viewModelScope.launch { cancellationSurveyCollector(viewModel, survey) }
    }

    override fun onNegativeButtonClick() {
        // nothing to do
    }
}
