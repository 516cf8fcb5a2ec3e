/*
 * Holds the chat screen's state as read-only StateFlows, each backed by a mutable flow, and starts
 * repository work in viewModelScope. Each public method launches a coroutine that collects one
 * repository flow. Chat info is copied into chatDetails, the message list goes through
 * MessageListCollector into messagesState, and MMS sends go through SendMmsCollector into
 * mmsMessageResult. The seen and delete actions run extension jobs that write chatLoadingState.
 * The underscore flows and the repository are internal so that those collectors and extension
 * functions can write them. Each call launches a new collector, and earlier ones keep running
 * until viewModelScope is cleared.
 */
package app.chat2

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.listmodels.ChatListItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.repository.MessagingRepositoryImpl
import com.quadevan.app.utils.model.NetworkResources
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(internal val repository: MessagingRepositoryImpl) :
    ViewModel() {

    // --- Flows to hold states for individual chat and lists ---
    internal val _chatLoadingState = MutableStateFlow<NetworkResources<Unit>>(NetworkResources.Loading())
    /**
     * The delete, seen and chat-info jobs all write this one flow, so it shows whichever of them
     * emitted last.
     */
    val chatLoadingState: StateFlow<NetworkResources<Unit>> = _chatLoadingState

    private val _isChatTyping = MutableStateFlow(false)
    val isChatTyping: StateFlow<Boolean> = _isChatTyping

    private val _isChatSeen = MutableStateFlow(false)
    val isChatSeen: StateFlow<Boolean> = _isChatSeen

    private val _isMessageUploading = MutableStateFlow(false)
    val isMessageUploading: StateFlow<Boolean> = _isMessageUploading

    private val messageList = ArrayList<ChatListItem>()

    // --- State for results of message operations ---
    internal val _messagesState =
        MutableStateFlow<NetworkResources<List<ChatListItem>>>(NetworkResources.Success(emptyList()))
    /**
     * It starts as Success with an empty list, so the screen shows no rows rather than a spinner
     * before getMessagesForChat runs.
     */
    val messagesState: StateFlow<NetworkResources<List<ChatListItem>>> = _messagesState

    internal val _pendingMessageResult = MutableStateFlow<ChatMessage?>(null)
    /**
     * This stays null until SendMessageCollector receives its first emission.
     */
    val pendingMessageResult: StateFlow<ChatMessage?> = _pendingMessageResult

    internal val _mmsMessageResult = MutableStateFlow<ChatMessage?>(null)
    val mmsMessageResult: StateFlow<ChatMessage?> = _mmsMessageResult

    /** The open chat's row (name, number, blocked flag), updated whenever the row changes. */
    val chatDetails = MutableStateFlow<NetworkResources<*>>(NetworkResources.Loading<ChatItem>())

    fun getChatInfo(chatId: String) {
        // Every emission, including Loading and Error, is stored unchanged.
        viewModelScope.launch { repository.getChatInfo(chatId).collect { chatDetails.value = it } }
    }

    fun markChatAsSeen(chatId: String) {
        viewModelScope.launch { markChatSeenJob(chatId) }
    }

    fun deleteMessageAsync(message: ChatMessage) {
        viewModelScope.launch { deleteMessageJob(message) }
    }

    fun getMessagesForChat(chatId: String) {
        viewModelScope.launch {
            // `this@ChatViewModel` is needed because a bare `this` inside launch is the
            // CoroutineScope.
            repository.getMessagesForChat(chatId).collect(MessageListCollector(this@ChatViewModel))
        }
    }

    fun sendMms(to: String, txt: String, uri: Uri?, initialMessage: ChatMessage) {
        viewModelScope.launch {
            // The collector keeps initialMessage so it can publish it as SENDING or FAILED before
            // the repository returns a message.
            repository.sendMms(initialMessage = initialMessage, imageUri = uri, to = to, txt = txt)
                .collect(SendMmsCollector(this@ChatViewModel, initialMessage))
        }
    }
}
