package com.quadevan.app.presentation.fragments.home.fragments.chatScreen

import app.chat.list.ChatListAdapter
import app.binding.RecordingPanelBinding
import app.chat2.ChatViewModel
import countries.loadCountries
import app.pricing.DialerViewModel
import util.disableTouch
import app.viewmodel.AuthViewModel
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.quadevan.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AllChatsFragment : Fragment() {

    private var emptyState: Any? = emptyList<Any>()
    val chatViewModel: ChatViewModel by viewModels()
    private var searchQuery: String? = null
    private lateinit var binding: RecordingPanelBinding
    private val sharedViewModel: AuthViewModel by activityViewModels()
    private lateinit var chatAdapter: ChatListAdapter
    private val countriesViewModel: DialerViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        sharedViewModel.loadNewChats()
        exitTransition = null
        reenterTransition = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecordingPanelBinding.inflate(layoutInflater)
        disableTouch(binding.root)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.secondCard.setOnClickListener {
            findNavController().navigate(
                R.id.action_allChatsFragment_to_newChatFragment,
                Bundle().apply {
                })
        }

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s?.toString()?.lowercase()?.trim()
                searchQuery = query

                chatAdapter.filter(query)// update filtered list in adapter
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.firstCard.setOnClickListener {
            findNavController().navigate(
                R.id.action_allChatsFragment_to_showContacts,
                Bundle().apply {
                })
        }

        chatAdapter = ChatListAdapter(
            context = requireContext(),
            onPinToggle = { roomId, shouldPin ->
                chatViewModel.pinChatRoom(roomId, shouldPin)
            },
            onChatDelete = { roomId ->
                chatViewModel.chatVisibilityStatus(roomId, false)
            },
            onToggleRead = { roomId, isUnread ->
                chatViewModel.markMessageAsRead(roomId, isUnread)
            },
            onRestoreChat = { roomId ->
                chatViewModel.deleteChat(roomId,"")
            },
            onDeleteForeverMessage = { roomId ->
                chatViewModel.deleteChat(roomId,"")
            }
        )

        binding.itemList.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = chatAdapter
        }

        loadCountries(getSharedViewModel(), countriesViewModel)
        binding.actionButton.setOnClickListener {
            if (searchQuery != null) { // Use a flag instead of checking visibility
                // Exit Search Mode
                searchQuery = null
                binding.inputField.text?.clear()
                binding.inputField.isEnabled = false
                binding.actionButton.setImageResource(R.drawable.ic_search_1)
                binding.actionButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN)
                startPostponedEnterTransition()
            } else {
                // Enter Search Mode
                searchQuery = ""
                binding.inputField.isEnabled = true
                binding.inputField.requestFocus()
                binding.actionButton.setImageResource(R.drawable.ic_cross)
                binding.actionButton.colorFilter = null // Ensure image is visible

                val window = requireActivity().window
                window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    .getChildAt(0)?.let { rootView ->
                        val imm = requireContext().getSystemService(InputMethodManager::class.java)
                        imm.showSoftInput(binding.inputField, InputMethodManager.SHOW_IMPLICIT)
                    }
            }
        }


        binding.inputField.isEnabled = false // Initial state
        lifecycleScope.launch {
            getSharedViewModel().errorMessage.collectLatest { errorMessage ->
                errorMessage?.let {
                    showMessageCard(it)
                }
            }
        }

        lifecycleScope.launch {
            chatViewModel.errorMessage.collectLatest { msg ->
                if (msg != null) {
                    showMessageCard(msg)
                }
            }
        }

        lifecycleScope.launch {
            chatViewModel.messageList.collectLatest { list ->
                chatAdapter.submitList(list?.sortedByDescending { it.timestamp })
            }
        }

        // Observe the message result
        lifecycleScope.launch {
            getSharedViewModel().newMessageList.collectLatest { result ->
                result?.let {
                    chatAdapter.setEmptyState(result)
                }
            }
        }

        lifecycleScope.launch {
            chatViewModel.messageUpdates.collectLatest { message ->
                message?.let { msg ->
                    val currentList = chatAdapter.currentList.toMutableList()
                    val messageIndex = currentList.indexOfFirst {
                        it.message_id == msg.message_id
                    }

                    if (messageIndex != -1) {
                        // Message exists, update it
                        val updatedMessage = currentList[messageIndex].copy(
                            message = msg.message,
                            date = msg.date,
                            timestamp = msg.timestamp
                        )
                        currentList[messageIndex] = updatedMessage
                    } else {
                        // New message, add to top
                        val index = currentList.indexOfFirst {
                            it.room_id == msg.room_id
                        }
                        if (index != -1) {
                            currentList.removeAt(index)
                            currentList.add(0, msg)
                        }
                    }

                    // Submit with proper diffing
                    chatAdapter.submitList(currentList)
                }
            }
        }
    }

    companion object {
        private fun AllChatsFragment.showMessageCard(messageText: String?) {
            val card = binding.timerText
            card.apply {
                translationY = -height.toFloat()
                visibility = View.VISIBLE
            }
            binding.titleText.text = messageText
            card.animate()
                .translationY(0f)
                .setDuration(500)
                .withEndAction {
                    card.postDelayed({
                        val parentView = card.parent as? ViewGroup
                        if (parentView != null) {
                            card.animate()
                                .translationY(-card.height.toFloat())  // Move out of view
                                .setDuration(500)
                                .withEndAction {
                                    card.visibility = View.GONE
                                    val parent = parentView
                                    parent.removeView(card)
                                }
                                .start()
                        }
                    }, 3000)
                }
        }
    }

    // Retrieve the shared instance of AuthViewModel
    private fun getSharedViewModel(): AuthViewModel {
        return sharedViewModel
    }


}
