/*
 * Binds one call-log row. It maps a call entity onto name, status, icon, time and unseen-badge
 * views, and wires four swipe-revealed action cards to the adapter's callbacks. The adapter
 * supplies the context, the formatters, the callbacks and the shared swipe helper. Every view and
 * listener is overwritten in bind, so bind must run on each reuse; the adapter reads the stored
 * callId back when the holder is recycled.
 */
package app.calllogs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity

class CallLogViewHolder(
    val adapter: CallLogsAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.swipe_layout)
    val nameView: TextView = itemView.findViewById(R.id.tvCallName)
    val timeView: TextView = itemView.findViewById(R.id.tvTime)
    val statusView: TextView = itemView.findViewById(R.id.tvStatus)
    val iconView: ImageView = itemView.findViewById(R.id.ivIcon)

    val callCard: androidx.cardview.widget.CardView =
        itemView.findViewById(R.id.cardCall)
    val messageCard: androidx.cardview.widget.CardView =
        itemView.findViewById(R.id.cardMessage)
    val infoCard: androidx.cardview.widget.CardView =
        itemView.findViewById(R.id.cardInfo)
    val deleteCard: androidx.cardview.widget.CardView =
        itemView.findViewById(R.id.cardDelete)
    val badgeCard: androidx.cardview.widget.CardView =
        itemView.findViewById(R.id.badgeCard)

    /**
     * Empty until a bind sets it; the adapter skips swipe bookkeeping while it stays empty.
     */
    var callId: String = ""

    val foregroundCard: androidx.cardview.widget.CardView =
        itemView.findViewById(R.id.card_main)

    fun bind(item: CallLogsEntity) {
        try {
            val sl = swipeLayout
            // Set before any view work, so onViewRecycled still gets this row's key even if a
            // later step throws.
            callId = item.id.toString()

            sl.e(false)

            // 🔥 UI mapping
            nameView.text = item.callDestinationName
            // Only an exact "SUCCESS" cause counts as answered; every other cause takes the
            // no-answer or missed branch.
            val isAnswered = item.hangupCause == "SUCCESS"
            val context = adapter.context
            if (isAnswered) {
                statusView.text = adapter.formatDuration(item.duration)
                // Answered calls show the duration, e.g. 125 seconds as "2 min". outbound equal to
                // 1 means outgoing, and any other value is treated as incoming.
                iconView.setImageResource(
                    if (item.outbound == 1) R.drawable.ic_outgoing else R.drawable.ic_incoming
                )
            } else {
                if (item.outbound == 1) {
                    iconView.setImageResource(R.drawable.ic_outgoing)
                    statusView.text = "No answer"
                } else {
                    statusView.text = "Missed call"
                    iconView.setImageResource(R.drawable.ic_missed_call)
                }
            }

            val displayTime = adapter.formatCallDate(context, item.callDate)
            // Any nonzero isBlocked replaces the time with the blocked label and a trailing icon.
            if (item.isBlocked != 0) {
                timeView.text = context.getString(R.string.blocked)
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_blocked)
                timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                val resources = android.content.res.Resources.getSystem()
                // 10 dp in pixels from the system density, e.g. density 2.0 gives 20 px.
                val padding = (10 * resources.displayMetrics.density).toInt()
                timeView.compoundDrawablePadding = padding
            } else {
                timeView.text = displayTime
                // Needed because holders are reused: a row that last showed a blocked call would
                // otherwise keep its icon.
                timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            badgeCard.visibility = if (item.isSeenCallLog) View.GONE else View.VISIBLE

            // Listeners are replaced on every bind, so a reused holder always acts on its current
            // item.
            callCard.setOnClickListener { //Swipe close
                swipeLayout.e(true)
                adapter.onItemClick(item)
            }
            messageCard.setOnClickListener { //Swipe close
                swipeLayout.e(true)
                adapter.onMessageClick(item)
            }
            infoCard.setOnClickListener { //Swipe close
                swipeLayout.e(true)

                adapter.onInfoClick(item)
            }
            deleteCard.setOnClickListener {  //Swipe close
                swipeLayout.e(true)
                adapter.onDeleteClick(item)
            }

            // Bind the swipe layout to this row's call id.
            if (callId.isNotEmpty()) {
                adapter.swipeStateManager.a(sl, callId)
            }

            // Elevate the foreground card itself for a floating effect.
            sl.setSwipeListener(TaggedWrapper(0, this))
        } catch (e: Exception) {
            // Logged instead of rethrown, so one bad entity leaves its row partly bound rather
            // than crashing the list.
            android.util.Log.e("CallLogsAdapter", "Error binding view for CallLog ID: ${item.id}", e)
        }
    }
}
