/*
 * Finds the views a message row needs once, when the holder is created: text, status, avatar,
 * bubble and attached media. ChatAdapter's bind code can then fill them without repeated
 * findViewById calls. The holder keeps the ChatAdapter it was given so that bind code can reach it
 * through the holder.
 */
package app.chat.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R

class MessageViewHolder(
    val adapter: ChatAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val root: ConstraintLayout = itemView.findViewById(R.id.group)
    val avatarCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_avatar)
    val bubbleCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card)
    val senderText: TextView = itemView.findViewById(R.id.textView_sender)
    val bodyText: TextView = itemView.findViewById(R.id.textView_body)
    val statusText: TextView = itemView.findViewById(R.id.textView_status_icon)

    // Media views
    val mediaCard: androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_image)
    val mediaImage: ImageView = itemView.findViewById(R.id.imageView_image)
}
