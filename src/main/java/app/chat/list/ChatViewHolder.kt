/*
 * Looks up the views of one item_chat row once, when the holder is created, so
 * ChatListAdapter.onBindViewHolder can fill them on every bind. The holder keeps the adapter that
 * created it. The bind code and ChatItemClickListener use it to reach the shared swipe binder, the
 * context and the action handlers.
 */
package app.chat.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.quadevan.app.R

class ChatViewHolder(
    val adapter: ChatListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup is typed non-null, so a layout without one of these ids makes the constructor
     * throw.
     */
    val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.swipe_reveal_layout)
    val nameText: TextView = itemView.findViewById(R.id.textView_name)
    val timeText: TextView = itemView.findViewById(R.id.textView_time)
    val previewText: TextView = itemView.findViewById(R.id.textView_message)
    val initialsText: TextView = itemView.findViewById(R.id.textView_initial)
    val avatarImage: ImageView = itemView.findViewById(R.id.imageView_avatar)
    val primaryActionCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_ntf_bg)
    val unreadCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.view_unread)
    val secondaryActionCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_dots_bg)
    val tertiaryActionCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_checkmark)
    val deleteActionCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_delete)
    val muteActionCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_notification_off)
}
