/*
 * Lists call logs with a search field, per-row actions and a survey button, building on
 * CallLogsFragmentBase. onViewCreated sets up the adapter with four CallLogsEntityAction handlers
 * and then launches three view-lifecycle coroutines that feed the list, the sync state and the
 * hide results into the screen. Each time the screen resumes, the search is cleared, the timer
 * text is hidden and AuthViewModel is asked to refresh the call logs. The companion's showBanner
 * slides a card down from above the view to show a message.
 */
package com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen

import app.calllogs.CallLogsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.view.doOnPreDraw
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog.CallLogViewModel
import app.calllogs.listeners.CallLogsClickListener
import app.calllogs.listeners.CallLogsDeleteLifecycleLauncher
import app.calllogs.listeners.CallLogsEntityAction
import app.calllogs.listeners.CallLogsFragmentBase
import app.calllogs.listeners.CallLogsStartedCollectorLauncher
import app.calllogs.listeners.CallLogsViewLifecycleLauncher
import app.calllogs.listeners.SearchTextWatcher
import app.viewmodel.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.binding.RecordingPanelBinding
import extensions.disableTouch
import extensions.setGone
import extensions.show
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.credits.CardAnimationRunnable

@AndroidEntryPoint
class CallLogsFragment : CallLogsFragmentBase() {

    /**
     * AuthViewModel is shared across the activity, while CallLogViewModel belongs to this fragment
     * alone and is cleared together with it.
     */
    val viewModel: AuthViewModel by activityViewModels()
    val callLogsViewModel: CallLogViewModel by viewModels()
    lateinit var binding: RecordingPanelBinding

    lateinit var callLogsAdapter: CallLogsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with the fragment's own layoutInflater, and touch on the root view is disabled
        // from the start.
        binding = RecordingPanelBinding.inflateCallLogs(layoutInflater)
        binding.rootView.disableTouch()
        return binding.getRoot()
    }

     /**
      * Runs on every return to the screen. Clearing text that is present fires the search
      * watchers, so the list also scrolls back to the top. Nulling exitTransition and
      * reenterTransition stops a transition from replaying on later navigation.
      */
     override fun onResume() {
         super.onResume()

         // Clear search field when fragment resumes
         binding.inputField.editableText?.clear()

         binding.timerText.setGone()

         viewModel.refreshCallLogs()

         exitTransition = null
         reenterTransition = null
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         super.onViewCreated(view, savedInstanceState)
         // The enter transition waits for the first pre-draw, so it starts only after the list has
         // been laid out.
         postponeEnterTransition()
         view.doOnPreDraw {
             startPostponedEnterTransition()
         }

         // The profile card opens the profile with its shared-element transition.
         binding.firstCard.setOnClickListener(CallLogsClickListener(this, 0))

         // Row actions: call back, message / save the number, block toggle, hide.
         callLogsAdapter = CallLogsAdapter(
             requireContext(),
             CallLogsEntityAction(this, 0),
             CallLogsEntityAction(this, 1),
             CallLogsEntityAction(this, 2),
             CallLogsEntityAction(this, 3),
         )

         val itemList = binding.itemList as RecyclerView
         itemList.adapter = callLogsAdapter
         itemList.layoutManager = LinearLayoutManager(requireContext())

         // The call list, the loading/error state of the sync and the results of hiding a call
         // are collected while the view is started.
         viewLifecycleOwner.lifecycleScope.launch { CallLogsViewLifecycleLauncher(this@CallLogsFragment) }
         viewLifecycleOwner.lifecycleScope.launch { CallLogsStartedCollectorLauncher(this@CallLogsFragment) }
         viewLifecycleOwner.lifecycleScope.launch { CallLogsDeleteLifecycleLauncher(this@CallLogsFragment) }

         // Scroll to top when search text changes
         binding.inputField.addTextChangedListener(SearchTextWatcher(this, 0))
         // Any text change, including the clear in onResume, scrolls the list back to the first
         // row.
         binding.inputField.doAfterTextChanged { itemList.scrollToPosition(0) }

         // Runs in the fragment's lifecycleScope. CallEndSurveyDialog.canShowNow decides whether
         // the survey opens or the already-submitted toast is shown instead.
         binding.actionButton.setOnClickListener {
             lifecycleScope.launch {
                 try {
                     // Waits one second before checking whether the survey may be shown.
                     delay(TimeUnit.SECONDS.toMillis(1))
                     if (CallEndSurveyDialog.canShowNow(requireContext())) {
                         CallEndSurveyDialog.show(requireContext(), requireActivity().supportFragmentManager, "call_survey")
                     } else {
                         Toast
                             .makeText(
                                 requireContext(),
                                 "You’ve already submitted your satisfaction survey.",
                                 Toast.LENGTH_LONG,
                             ).show()
                     }
                 } catch (e: Exception) {
                 }
             }
         }
     }

    companion object {
     /**
      * The card starts one full height above its place and animates translationY to 0 over 500 ms,
      * and the animation starts without an explicit start call. If the card has not been laid out,
      * its height is 0, so it appears in place with no slide. CardAnimationRunnable runs when the
      * animation ends.
      */
     fun showBanner(
         fragment: CallLogsFragment,
         message: String,
     ) {
         val view = fragment.binding.thirdCard as CardView
         // Move it off-screen above the view
         view.translationY = -view.height.toFloat()
         view.show()
         fragment.binding.titleText.text = message

         // Animate it sliding down into place
         view.animate()
             .translationY(0f)
             .setDuration(500)
             .withEndAction(CardAnimationRunnable(view, 5))
     }
    }
}
