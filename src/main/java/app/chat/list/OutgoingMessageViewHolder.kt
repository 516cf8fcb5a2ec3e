package app.chat.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the views for a message whose direction flag is false (view type 1), i.e. one the user
 * sent; each view is looked up once here so binding does not search the tree again.
 */
class OutgoingMessageViewHolder(val adapter: ChatAdapter, view: View) : RecyclerView.ViewHolder(view) {
    private val layout: ConstraintLayout = view.findViewById(R.id.message_layout)
    val bubble: CardView = view.findViewById(R.id.active_layout_bubble)
    val messageText: TextView = view.findViewById(R.id.message_text)
    val timeText: TextView = view.findViewById(R.id.message_time)
    val mediaImage: ImageView = view.findViewById(R.id.media_image)
    val statusView: CardView = view.findViewById(R.id.status)
    val mediaContainer: CardView = view.findViewById(R.id.media_container)
}
