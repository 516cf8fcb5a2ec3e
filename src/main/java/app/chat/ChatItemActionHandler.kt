/*
 * Handles actions on a row of the chat list, choosing one of five behaviours by kind when invoked
 * with the row's chat. Kinds 0 and 3 start a view-model job that marks the chat seen or unseen,
 * and at the same moment change the adapter's list by replacing the matching row with a copy whose
 * isSeen flag is set. Kind 0 then navigates to the chat's messages. Kinds 1, 2 and 3, and the
 * fallback, first log a Firebase Analytics event. Kinds 1 and 2 pass the work to a view model, and
 * the fallback opens VoipCallsActivity to call the chat's third-party number.
 */
package app.chat

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import app.chat2.deleteChatJob
import app.chat2.markChatSeenJob
import app.chat2.markChatUnseenJob
import kotlinx.coroutines.launch

// kind: 0 open chat, 1 block number, 2 delete chat, 3 mark unread, otherwise call the number
class ChatItemActionHandler(
    private val fragment: AllChatsFragment,
    private val kind: Int,
) : Function1<ChatWithLastMessage, Unit> {
    /**
     * The branch is chosen only by the kind fixed at construction, and p1 is the chat row the
     * action was taken on.
     */
    override fun invoke(p1: ChatWithLastMessage) {
        when (kind) {
            0 -> {
                val chatViewModel = fragment.chatViewModel
                // The launch does not wait for the job, so the adapter list below is changed
                // before the stored chat is marked seen.
                chatViewModel.viewModelScope.launch { chatViewModel.markChatSeenJob(p1.chatItem.chatId) }
                val it = fragment.chatAdapter
                val chatId = p1.chatItem.chatId
                // Linear search for the first row with the same chatId; index stays -1 when no row
                // matches, for example if the chat left the list before the tap was handled.
                val withIndex = it.currentList.withIndex()
                var index = -1
                val iterator = withIndex.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val next = iterator.next()
                        val (i, item) = next
                        if (item.chatItem.chatId == chatId) {
                            index = i
                            break
                        }
                    } else
                        break
                }
                if (index != -1) {
                    // A new list is built and changed, and the adapter is handed that list rather
                    // than an edit of its own currentList.
                    val safeSubList = it.currentList.toMutableList()
                    // Only isSeen differs from the tapped chat, so the row is rebuilt from p1 and
                    // not from the adapter's own item at that index.
                    safeSubList[index] = p1.copy(
                        chatItem = p1.chatItem.copy(
                            isSeen = true,
                        ),
                    )
                    it.submitList(safeSubList)
                    // The index found above is still valid here because the new list keeps the old
                    // order and length.
                    it.notifyItemChanged(index)
                }
                val isAdded = fragment.isAdded()
                // Navigation happens only while the fragment is attached, and only from the list
                // destinations checked below; otherwise the tap just marks the chat seen.
                if (isAdded) {
                    val navController = fragment.findNavController()
                    val navDestination = navController.currentDestination
                    if (navDestination != null) {
                        val id = navDestination.id
                        // The list is reached as the messages tab or as allChatsFragment.
                        if (id == R.id.allChatsFragment || id == R.id.nav_messages) {
                            // An empty chatId is never navigated to, though the seen update above
                            // has already run for it.
                            val strLength = p1.chatItem.chatId.length > 0
                            if (strLength) {
                                val controller = fragment.findNavController()
                                val chatId = p1.chatItem.chatId
                                // The chat id is the only argument passed to the messages screen.
                                controller.navigate(ActionAllChatsToChatMessages(chatId))
                            }
                        }
                    }
                }
            }

            1 -> {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                val event = "and_block_number"
                firebaseAnalytics.logEvent(event, bundle)
                // The chat's current isBlocked flag is sent as an int, so a blocked chat sends 1
                // and an unblocked one sends 0, together with its thirdPartyNumber.
                val blocked = if (p1.chatItem.isBlocked) 1 else 0
                fragment.sharedViewModel.blockNumber(blocked, p1.chatItem.thirdPartyNumber)
            }

            2 -> {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                val event = "and_delete_chat"
                firebaseAnalytics.logEvent(event, bundle)
                val chatViewModel = fragment.chatViewModel
                // Unlike kinds 0 and 3, the adapter list is not edited here; the row is left to
                // whatever list updates follow the delete job.
                chatViewModel.viewModelScope.launch { chatViewModel.deleteChatJob(p1.chatItem.chatId) }
            }

            // Mirrors kind 0 with isSeen set to false and no navigation afterwards.
            3 -> {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                val event = "and_mark_msg_unread"
                firebaseAnalytics.logEvent(event, bundle)
                val chatViewModel = fragment.chatViewModel
                chatViewModel.viewModelScope.launch { chatViewModel.markChatUnseenJob(p1.chatItem.chatId) }
                val it = fragment.chatAdapter
                val chatId = p1.chatItem.chatId
                val withIndex = it.currentList.withIndex()
                var index = -1
                val iterator = withIndex.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val next = iterator.next()
                        val (i, item) = next
                        if (item.chatItem.chatId == chatId) {
                            index = i
                            break
                        }
                    } else
                        break
                }
                if (index != -1) {
                    val safeSubList = it.currentList.toMutableList()
                    safeSubList[index] = p1.copy(
                        chatItem = p1.chatItem.copy(
                            isSeen = false,
                        ),
                    )
                    it.submitList(safeSubList)
                    it.notifyItemChanged(index)
                }
            }

            else -> {
                // Any kind other than 0 to 3 lands here and starts a call to the chat's number.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val bundle = Bundle()
                val event = "and_goto_chat_fm"
                firebaseAnalytics.logEvent(event, bundle)
                val intent = Intent(
                    fragment.requireContext(),
                    VoipCallsActivity::class.java,
                )
                // The intent carries fromDialer set to true and the chat's thirdPartyNumber under
                // callingNumber.
                intent.putExtra("fromDialer", true)
                intent.putExtra("callingNumber", p1.chatItem.thirdPartyNumber)
                fragment.requireContext().startActivity(intent)
            }
        }
    }
}
