/*
 * Shows the chat list with each chat's last message, plus a search toggle, actions on each row and
 * a bottom sheet for writing a new text. onCreateView fills binding, which every other method
 * reads, so they must run after it. onViewCreated wires the cards, the search button and the list
 * adapter, then starts four coroutines on the view's lifecycle scope, each given this fragment.
 * searchQuery also serves as the search-mode flag: null means search is closed, and an empty
 * string means the field is open. sharedViewModel belongs to the activity, so its phoneNumber is
 * still there after a trip to the contacts screen, and onResume checks it.
 */
package com.quadevan.app.presentation.fragments.home.fragments.chatScreen

import app.chat.list.ChatListAdapter
import app.binding.RecordingPanelBinding
import app.chat2.ChatViewModel
import app.billing.AppUtils
import app.calllogs.listeners.CallLogsSendMessageFlowLauncher
import app.calllogs.listeners.SearchTextWatcher
import app.chat.AllChatsClickListener
import app.chat.AllChatsLifecycleCoroutine
import app.chat.AllChatsLifecycleLauncher
import app.chat.AllChatsSecondaryCollectorCoroutine
import app.chat.AllChatsTertiaryCollectorCoroutine
import app.chat.ChatItemActionHandler
import app.chat.HiltAllChatsFragment
import app.credits.CreditsClickHandler
import app.ui.credits.ActionClickListener
import app.pricing.DialerViewModel
import app.viewmodel.AuthViewModel
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AllChatsFragment : HiltAllChatsFragment() {

    /**
     * Starts as an empty list, so anything that reads it before it is assigned sees no chats.
     */
    var emptyState: List<ChatWithLastMessage> = emptyList()
    val chatViewModel: ChatViewModel by viewModels()
    /**
     * Exposed as a plain field with no getter or setter; null means search is off, and an empty
     * string means search is on with nothing typed yet.
     */
    @JvmField var searchQuery: String? = null
    /**
     * Reading this before onCreateView assigns it throws, because it is lateinit.
     */
    lateinit var binding: RecordingPanelBinding
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * state.
     */
    val sharedViewModel: AuthViewModel by activityViewModels()
    lateinit var chatAdapter: ChatListAdapter
    private val countriesViewModel: DialerViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only on the first display.
        sharedViewModel.loadNewChats()
        // Back from picking a contact to text: the new-message sheet opens with its number.
        if (sharedViewModel.phoneNumber != null) showNewMessageSheet()
        // Both transitions are cleared on each resume, so leaving or coming back to this screen
        // plays no animation.
        exitTransition = null
        reenterTransition = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without the container; the framework attaches the returned root.
        binding = RecordingPanelBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the enter transition until the first pre-draw, when the views are measured, so it
        // does not animate an unlaid-out list.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.secondCard.setOnClickListener { showNewMessageSheet() }

        // Filters the kept chat list by contact name or last message text.
        binding.inputField.addTextChangedListener(SearchTextWatcher(this, 1))
        binding.recordView.setOnClickListener(AllChatsClickListener(this, 1))

        binding.firstCard.setOnClickListener {
            findNavController().navigate(
                R.id.action_allChatsFragment_to_showContacts,
                Bundle().apply {
                    putString("source", "homeForSms")
                })
        }

        // Row cards in order: open, block, delete, mark unread, call.
        chatAdapter = ChatListAdapter(
            requireContext(),
            ChatItemActionHandler(this, 0),
            ChatItemActionHandler(this, 1),
            ChatItemActionHandler(this, 2),
            ChatItemActionHandler(this, 3),
            ChatItemActionHandler(this, 4)
        )

        (binding.itemList as RecyclerView).apply {
            // A LinearLayoutManager without an orientation argument lays the rows out vertically.
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = chatAdapter
        }

        binding.actionButton.setOnClickListener {
            if (searchQuery != null) { // Use a flag instead of checking visibility
                // Exit Search Mode
                searchQuery = null
                (binding.inputField as EditText).text?.clear()
                // The text was cleared above while the search watcher was still attached, so the
                // watcher sees an empty query; disabling the field then blocks typing until search
                // is opened again.
                binding.inputField.isEnabled = false
                (binding.actionButton as ImageView).setImageResource(R.drawable.ic_search_1)
                (binding.actionButton as ImageView).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN)
                startPostponedEnterTransition()
            } else {
                // Enter Search Mode
                searchQuery = ""
                // The field is enabled before focus is requested, because a disabled view cannot
                // take focus.
                binding.inputField.isEnabled = true
                binding.inputField.requestFocus()
                (binding.actionButton as ImageView).setImageResource(R.drawable.ic_cross)
                (binding.actionButton as ImageView).colorFilter = null // Ensure image is visible

                val window = requireActivity().window
                // The keyboard is only requested when the activity's content view has a first
                // child.
                window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    .getChildAt(0)?.let { rootView ->
                        val imm = requireContext().getSystemService(InputMethodManager::class.java)
                        imm.showSoftInput(binding.inputField, InputMethodManager.SHOW_IMPLICIT)
                    }
            }
        }


        // Starts disabled to match searchQuery being null, so the first tap on actionButton opens
        // search.
        binding.inputField.isEnabled = false // Initial state
        // Chat list, shared action results and this screen's chat actions, while the view is shown.
        viewLifecycleOwner.lifecycleScope.launch { AllChatsLifecycleCoroutine(this@AllChatsFragment) }
        // Each launch is a separate coroutine, so all four run side by side and are cancelled
        // together when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { AllChatsLifecycleLauncher(this@AllChatsFragment) }
        viewLifecycleOwner.lifecycleScope.launch { AllChatsSecondaryCollectorCoroutine(this@AllChatsFragment) }
        viewLifecycleOwner.lifecycleScope.launch { AllChatsTertiaryCollectorCoroutine(this@AllChatsFragment) }
    }

    /**
     * The new-message sheet: a number (typed, or picked through its contacts button) and a text;
     * a sent text closes it, and closing it reloads the list.
     */
    fun showNewMessageSheet() {
        val dialog = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        val view = layoutInflater.inflate(R.layout.bottom_sheet_save_contact, null)
        val numberInput = view.findViewById<EditText>(R.id.saveContactNumberInput)
        // The pending number is copied into the field and then cleared, so the next onResume does
        // not open the sheet a second time.
        numberInput.setText(sharedViewModel.phoneNumber)
        sharedViewModel.phoneNumber = null
        view.findViewById<View>(R.id.saveContactSecondaryCard).visibility = View.GONE
        view.findViewById<View>(R.id.saveContactExtraCard).setOnClickListener(ActionClickListener(requireActivity(), 9, this, dialog))
        view.findViewById<View>(R.id.saveContactConfirmCard).setOnClickListener(
            CreditsClickHandler(numberInput, view, view.findViewById<EditText>(R.id.saveContactNameInput), requireActivity(), sharedViewModel, 1))
        // This collector follows the fragment's view lifecycle, not the dialog, so every call to
        // this method starts one more collector.
        viewLifecycleOwner.lifecycleScope.launch {
            CallLogsSendMessageFlowLauncher(this@AllChatsFragment, sharedViewModel, view.findViewById<ProgressBar>(R.id.saveContactProgressBar), view.findViewById<ImageView>(R.id.saveContactIcon), view, dialog)
        }
        // Runs on any dismissal, whether the user sent a text or just closed the sheet.
        dialog.setOnDismissListener { sharedViewModel.refresh() }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Slides the card down into view over 500 ms, keeps it shown for 3000 ms, then slides it back
     * up over 500 ms and hides it, about 4 seconds in total.
     */
    fun showMessageCard(messageText: String?) {
            val card = binding.timerText
            card.apply {
                // An offset equal to minus the card's height places it fully above its resting
                // spot before it slides in.
                translationY = -height.toFloat()
                visibility = View.VISIBLE
            }
            binding.titleText.text = messageText
            card.animate()
                .translationY(0f)
                .setDuration(500)
                .withEndAction {
                    card.postDelayed({
                        // The slide-out runs only if the card still has a ViewGroup parent when
                        // the 3000 ms delay ends.
                        val parentView = card.parent as? ViewGroup
                        if (parentView != null) {
                            card.animate()
                                .translationY(-card.height.toFloat())  // Move out of view
                                .setDuration(500)
                                .withEndAction {
                                    card.visibility = View.GONE
                                    val parent = parentView
                                    // The parent is laid out again now that the card takes no
                                    // space.
                                    parent.requestLayout()
                                }
                                .start()
                        }
                    }, 3000)
                }
    }
}
