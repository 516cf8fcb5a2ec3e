/*
 * Turns chat detail results into the message screen's state. Loading and errors disable sending
 * and attaching. A loaded chat fills in the contact name, recipient number, AI indicator and
 * button states. A blocked chat also locks the send, block, attach and call buttons and opens a
 * bottom sheet whose unblock card is wired to ActionClickListener with code 2. The fragment's
 * isSending flag is shared state here: it is set when the sheet opens and cleared once the chat is
 * no longer blocked, so repeated blocked emissions do not open more sheets.
 */
package app.chat

import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import app.ui.credits.ActionClickListener
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class ChatDetailsHandler(
    private val fragment: ChatMessagesFragment
) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                fragment.contactState = ContactLoading.instance
                fragment.binding.sendButton.isEnabled = false
                fragment.binding.attachButton.isEnabled = false
            }
            is NetworkResources.Success -> {
                (value.data as ChatItem?)?.let { chatInfo ->
                    if (chatInfo.chatId.startsWith("SlyAI", false)){
                        fragment.binding.aiIndicator.visibility = View.VISIBLE
                    }else{
                        fragment.binding.aiIndicator.visibility = View.GONE
                    }
                    fragment.binding.contactNameText.text =
                        chatInfo.thirdPartyContactName
                    fragment.contactState = ContactLoaded(chatInfo.thirdPartyNumber)
                    // These values can be overwritten just below: the blocked branch may disable
                    // every control, and the unblocked branch re-enables them all.
                    fragment.binding.sendButton.isEnabled = !chatInfo.isBlocked
                    fragment.binding.attachButton.isEnabled = !chatInfo.isBlocked
                    // The recipient is set to the contact number on every Success emission.
                    fragment.recipientNumber = chatInfo.thirdPartyNumber
                    if (chatInfo.isBlocked){
                        // Only a blocked emission that arrives while isSending is false opens the
                        // sheet. Later blocked emissions keep send and attach disabled from the
                        // lines above and open nothing.
                        if (!fragment.isSending){
                            fragment.isSending = true
                            fragment.binding.sendButton.isEnabled =false
                            fragment.binding.blockButton.isEnabled =false
                            fragment.binding.attachButton.isEnabled =false
                            fragment.binding.callButton.isEnabled =false

                            val view = LayoutInflater.from(fragment.requireContext())
                                .inflate(R.layout.user_blocked_sheet, null)
                            val dialog =
                                BottomSheetDialog(fragment.requireContext())
                            dialog.setContentView(view)
                            // A transparent window background means only the inflated layout's own
                            // background is drawn.
                            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                            view.findViewById<CardView>(R.id.btnUnblock)
                                .setOnClickListener(ActionClickListener(fragment,2,chatInfo,dialog))
                            dialog.show()
                        }
                    }else{
                        fragment.isSending = false
                        fragment.binding.sendButton.isEnabled =true
                        fragment.binding.blockButton.isEnabled =true
                        fragment.binding.attachButton.isEnabled =true
                        fragment.binding.callButton.isEnabled =true
                    }
                }
            }
            is NetworkResources.Error -> {
                // A null message falls back to "Unknown error", so ContactError always receives
                // text.
                fragment.contactState = ContactError(value.message ?: "Unknown error")
                fragment.binding.sendButton.isEnabled = false
                fragment.binding.attachButton.isEnabled = false
            }
        }
    }
}
