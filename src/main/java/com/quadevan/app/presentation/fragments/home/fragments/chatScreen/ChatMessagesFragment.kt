package com.quadevan.app.presentation.fragments.home.fragments.chatScreen

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.calllogs.listeners.SearchTextWatcher
import app.chat.ChatClickListener
import app.chat.ChatDetailsCollector
import app.chat.ChatLoadingStateCollector
import app.chat.ChatResultLifecycleStarter
import app.chat.ChatSecondaryCollector
import app.chat.ChatStateLifecycleStarter
import app.chat.ChatVisibilityAnimatorListener
import app.chat.ContactLoading
import app.chat.ContactState
import app.chat.HiltChatMessagesFragment
import app.chat.collectChatMessages
import app.chat.collectMmsMessages
import app.chat.collectPendingMessages
import app.chat.list.ChatAdapter
import app.chat.showMessageMenu
import app.chat2.ChatViewModel
import app.chat2.sendMessageJob
import app.dialer.ClickDispatcher
import app.ui.viewer.ImageShareFragment
import app.viewmodel.AuthViewModel
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentChatMessagesBinding
import images.saveBitmapToFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One conversation (argument "chatId"): its messages, sending a text or an image from the gallery
 * or the camera, calling and blocking the contact. Chats whose id starts with "SlyAI-" are the
 * assistant's.
 */
@AndroidEntryPoint
class ChatMessagesFragment : HiltChatMessagesFragment() {

    lateinit var binding: FragmentChatMessagesBinding
    val messagesViewModel: ChatViewModel by viewModels()
    val sharedViewModel: AuthViewModel by activityViewModels()
    lateinit var chatMessagesAdapter: ChatAdapter
    var chatId = ""
    val isAiChat get() = chatId.startsWith("SlyAI-")

    // Filled from the chat row once it loads; sending and calling wait for it.
    var recipientNumber = ""
    var contactState: ContactState = ContactLoading.instance

    // True while the blocked-chat sheet is up, so it is shown once per block.
    var isSending = false

    // Id of the text message being sent, and of the image picked for an MMS.
    var pendingMessageId = 0
    var mediaRequestId = 0
    var isFabExpanded = false
    val mediaPickSource get() = isFabExpanded
    private var cameraUri: Uri? = null

    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { sendImage(it) }
    }
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        cameraUri?.takeIf { taken }?.let { sendImage(it) }
    }
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val dir = File(requireContext().cacheDir, "images").apply { mkdirs() }
            cameraUri = FileProvider.getUriForFile(requireContext(), "com.quadevan.app.fileprovider", File(dir, "IMG_$mediaRequestId.jpg"))
            takePictureLauncher.launch(cameraUri!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatMessagesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatId = arguments?.getString("chatId") ?: ""
        chatMessagesAdapter = ChatAdapter(
            { showMessageMenu(this, it) },
            { retrySend(it) },
            { message ->
                ImageShareFragment().apply {
                    arguments = Bundle().apply { putString("arg_image_url", message.mediaLocalPath ?: message.mediaUrl) }
                }.show(childFragmentManager, "ImageShareFragment")
            },
            { downloadMedia(it) },
        )
        binding.messagesRecyclerView.adapter = chatMessagesAdapter
        binding.backButton.setOnClickListener(ChatClickListener(0, this))
        binding.callButton.setOnClickListener(ChatClickListener(1, this))
        binding.attachButton.setOnClickListener(ChatClickListener(2, this))
        binding.cameraButton.setOnClickListener(ChatClickListener(3, this))
        binding.sendButton.setOnClickListener(ClickDispatcher(8, this, binding.sendButton))
        binding.blockButton.setOnClickListener { sharedViewModel.blockNumber(0, recipientNumber) }
        binding.j.addTextChangedListener(SearchTextWatcher(this, 2))

        viewLifecycleOwner.lifecycleScope.launch { ChatDetailsCollector(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { ChatLoadingStateCollector(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { collectChatMessages(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { collectPendingMessages(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { collectMmsMessages(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { ChatStateLifecycleStarter(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { ChatResultLifecycleStarter(this@ChatMessagesFragment) }
        viewLifecycleOwner.lifecycleScope.launch { ChatSecondaryCollector(this@ChatMessagesFragment) }
        messagesViewModel.getChatInfo(chatId)
        messagesViewModel.getMessagesForChat(chatId)
        messagesViewModel.markChatAsSeen(chatId)
    }

    /** Opens the attach menu when [expanded] is false, closes it when true. */
    fun animateFabMenu(expanded: Boolean) {
        isFabExpanded = !expanded
        binding.sendIcon.animate().rotation(if (expanded) 0f else 45f)
            .setListener(ChatVisibilityAnimatorListener(if (expanded) 1 else 0, this)).start()
    }

    /** A gallery or camera pick closes the attach menu if it is open. */
    fun handleMediaPick(expanded: Boolean) {
        if (expanded) animateFabMenu(expanded)
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    private fun sendImage(uri: Uri) {
        if (recipientNumber.isEmpty()) {
            Toast.makeText(requireContext(), "Please wait for contact to load", Toast.LENGTH_SHORT).show()
            return
        }
        val message = ChatMessage(mediaRequestId, chatId, false, "image", null, uri.toString(), false, "", now(), MessageStatus.SENDING)
        messagesViewModel.sendMms(recipientNumber, "", uri, message)
    }

    private fun retrySend(message: ChatMessage) {
        pendingMessageId = message.messageId
        messagesViewModel.viewModelScope.launch {
            messagesViewModel.sendMessageJob(MessageToSend(recipientNumber, message.text), message)
        }
    }

    /** Keeps a copy of a received image, so the list shows it from the file from then on. */
    private fun downloadMedia(message: ChatMessage) {
        messagesViewModel.viewModelScope.launch(Dispatchers.IO) {
            val repository = messagesViewModel.repository
            repository.downloadAndSaveImage(message.mediaUrl ?: "", message.messageId.toString())?.let {
                message.mediaLocalPath = it
                repository.updateMessageInDatabase(message)
            }
        }
    }

    /** Writes [bitmap] under cache/images and returns a content uri others may read, or null. */
    fun saveBitmapToCache(bitmap: Bitmap): Uri? {
        val dir = File(requireContext().cacheDir, "images").apply { mkdirs() }
        return saveBitmapToFile(bitmap, File(dir, "shared_image.jpg"))?.let {
            FileProvider.getUriForFile(requireContext(), "com.quadevan.app.fileprovider", it)
        }
    }

    companion object {
        /** Shows [message]; [blockCall] also disables calling (no credit left). */
        @JvmStatic
        fun showHeader(fragment: ChatMessagesFragment, message: String, blockCall: Boolean) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
            if (blockCall) fragment.binding.callButton.isEnabled = false
        }
    }
}
