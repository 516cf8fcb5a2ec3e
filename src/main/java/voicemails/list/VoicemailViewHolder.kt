/*
 * Looks up the views of one voicemail row once, at construction, so VoiceMailAdapter can refill
 * them on each bind without searching again. Field names follow their use in binding: blockedView
 * is R.id.monthText and durationView is R.id.subtitleText.
 */
package voicemails.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout

public class VoicemailViewHolder(
    public val adapter: VoiceMailAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Empty until bound, and the adapter skips swipe binding and closing while it is empty.
     */
    public var voicemailId: String = ""
    public val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.swipeLayout)
    public val nameView: TextView = itemView.findViewById(R.id.nameText)
    public val initialsView: TextView = this.itemView.findViewById(R.id.contactInitials)
    public val avatarView: ImageView = this.itemView.findViewById(R.id.ivContactIcon)
    public val blockedView: TextView = itemView.findViewById(R.id.monthText)
    public val durationView: TextView = itemView.findViewById(R.id.subtitleText)
    public val cardFirst: CardView = itemView.findViewById(R.id.cardFirst)
    public val cardSecond: CardView = itemView.findViewById(R.id.cardSecond)
    public val cardThird: CardView = itemView.findViewById(R.id.cardThird)
    public val cardFourth: CardView = itemView.findViewById(R.id.cardFourth)
}
