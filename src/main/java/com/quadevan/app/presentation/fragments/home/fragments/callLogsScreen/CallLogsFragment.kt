package com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen

import app.calllogs.CallLogsAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel.AuthViewModel
import calllogs.CallLogViewModel
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.RecordingPanelBinding
import extensions.animateCollapse
import extensions.disableTouch
import extensions.gone
import extensions.setGone
import extensions.show
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.credits.CardAnimationRunnable

@AndroidEntryPoint
class CallLogsFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()
    private val callLogsViewModel: CallLogViewModel by viewModels()
    lateinit var binding: RecordingPanelBinding

    var adapter: CallLogsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RecordingPanelBinding.inflate(layoutInflater)
        binding.rootLayout.disableTouch()
        return binding.getRoot()
    }

    /**
     * Resetting on pause means the list and the search state start over each time the screen comes
     * back.
     */
    override fun onPause() {
        super.onPause()
        // Reset data when leaving the fragment
        callLogsViewModel.resetDataOnFragmentChange()
    }

     override fun onResume() {
         super.onResume()

         // Clear search field when fragment resumes
         binding.inputField.text?.clear()

         binding.timerText.setGone()

         viewModel.refreshCallLogs()

         exitTransition = null
         reenterTransition = null
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         super.onViewCreated(view, savedInstanceState)
         // Holds the enter transition until the first draw, so shared elements animate against a
         // laid-out view.
         postponeEnterTransition()
         view.doOnPreDraw {
             startPostponedEnterTransition()
         }

         binding.firstCard.setOnClickListener {
             try {
                 val navController = view.findNavController()
                 // Skips navigating when already on the search screen, so a quick double tap does
                 // not push it twice.
                 if (navController.currentDestination?.id != R.id.callLogSearchFragment) {
                     navController.navigate(R.id.callLogSearchFragment)
                 }
             } catch (ex: Exception) {
                 ex.printStackTrace()
             }
         }

         val context = requireContext()
         adapter = CallLogsAdapter(
             context,
             {
                 click ->
                 val eBundle = Bundle()
                 eBundle.putString("number", click.phone)
                 NavHostFragment.findNavController(this@CallLogsFragment).navigate(
                     R.id.enterNumberFragment,
                     eBundle,
                 )
             },
             { cleared ->
             },
             { show ->
             },
             { show ->
                 try {
                     binding.progressActivity.gone()
                     binding.waitingMessage.text =
                         requireContext().getString(R.string.please_wait_while_loading)
                 } catch (ex: Exception) {
                     ex.printStackTrace()
                 }
             },
         )

         binding.itemList.adapter = adapter
         val layoutManager = LinearLayoutManager(requireContext())
         binding.itemList.layoutManager = layoutManager

         fun SettleCollector() =
             lifecycleScope.launch {
                 viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                     callLogsViewModel.callLogs
                         .onEach {
                             // Each emission of call logs removes the loading observers from the
                             // view lifecycle owner, so they stop once data arrives.
                             viewModel.showLoading.removeObservers(viewLifecycleOwner)
                         }
                         .collectLatest { items ->
                         }
                 }
             }

         SettleCollector()

         fun observeToBeDeleted() =
             lifecycleScope.launch {
                 viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                     callLogsViewModel.toBeDeleted.collect { deletedCall ->
                         adapter?.currentDeletionPosition = -1
                         if (deletedCall != null) {
                             removeCallLogFromUI(
                                 deletedCall,
                                 onRemoval = {
                                     callLogsViewModel.permanentlyDeleteIfMarked(deletedCall)
                                 },
                             )
                         }
                     }
                 }
             }

         observeToBeDeleted()

         fun detectDuplication() {
             lifecycleScope.launch {
                 viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                     callLogsViewModel.duplicateDetected.collect { detected ->
                     }
                 }
             }
         }

         detectDuplication()

         binding.inputField.addTextChangedListener(
             object : TextWatcher {
                 override fun beforeTextChanged(
                     s: CharSequence?,
                     start: Int,
                     count: Int,
                     after: Int,
                 ) {
                 }

                 override fun onTextChanged(
                     s: CharSequence?,
                     start: Int,
                     before: Int,
                     count: Int,
                 ) {
                 }

                 override fun afterTextChanged(s: Editable?) {
                     val searchTerm = s.toString()
                     callLogsViewModel.filterCalls(searchTerm, requireContext())

                     // Scroll to top when search text changes
                     binding.itemList.scrollToPosition(0)
                 }
             },
         )

         binding.actionButton.setOnClickListener {
             lifecycleScope.launch {
                 try {
                     // Does nothing while the call log view model is not idle; otherwise it waits
                     // one second before checking whether the survey may be shown.
                     if (!callLogsViewModel.isIdle()) return@launch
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

     private fun showBanner(
         fragment: CallLogsFragment,
         message: String,
     ) {
         // Starts the banner one full height above its resting spot, then slides it down over 500
         // ms; the end action runs the card animation with 5.
         val view = fragment.binding.thirdCard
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

     private fun removeCallLogFromUI(
         deletedCall: Failure.LatestCallLogRequestAPI.Call,
         onRemoval: () -> Unit,
     ) {
         // Works on a copy of the current list; rows that are not found, or whose view is
         // off-screen, are not collapsed or removed.
         val currentList = callLogsViewModel.callLogs.value.toMutableList()
         val positionToRemove = currentList.indexOfFirst { it.id == deletedCall.id }
         if (positionToRemove != -1) {
             val view = binding.itemList.findViewHolderForAdapterPosition(positionToRemove)?.itemView
             view?.animateCollapse {
                 // The collapse ends asynchronously, so the fragment may be detached by then; the
                 // list update and the database delete happen only while it is still added.
                 if (isAdded) {
                     lifecycleScope.launch {
                         currentList.removeAt(positionToRemove)
                         adapter?.submitList(currentList)
                         adapter?.notifyItemRemoved(positionToRemove)
                         // Refreshes the rows from the removed position on, so their positions
                         // match the shortened list.
                         adapter?.notifyItemRangeChanged(positionToRemove, currentList.size)
                         onRemoval() // permanently remove from local DB
                     }
                 }
             }
         }
     }
}
