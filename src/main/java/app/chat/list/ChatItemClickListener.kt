/*
 * Routes a tap on one of a chat row's swipe action cards to the matching ChatListAdapter handler.
 * The handler is chosen by the mode index that ChatListAdapter.onBindViewHolder fixes when it
 * creates the listener. Every branch passes the chat bound at that time and calls e(true) on the
 * row's swipe layout.
 */
package app.chat.list

import android.view.View
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage

class ChatItemClickListener(
    private val holder: ChatViewHolder,
    private val adapter: ChatListAdapter,
    private val chat: ChatWithLastMessage,
    private val mode: Int // index of the swipe action card that was tapped
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                adapter.onPinClick(chat)
                holder.swipeLayout.e(true)
            }
            1 -> {
                adapter.onMuteClick(chat)
                holder.swipeLayout.e(true)
            }
            2 -> {
                adapter.onArchiveClick(chat)
                holder.swipeLayout.e(true)
            }
            // Modes 3 and above call e(true) before the handler, the others after it. Mode 4 and
            // any other value reach onMarkReadClick.
            3 -> {
                holder.swipeLayout.e(true)
                adapter.onDeleteClick(chat)
            }
            else -> {
                holder.swipeLayout.e(true)
                adapter.onMarkReadClick(chat)
            }
        }
    }
}
