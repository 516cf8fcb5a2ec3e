/*
 * Feeds a RecyclerView a mixed list of voicemail rows and date headers, diffed by
 * VoicemailsDiffCallback. getItemViewType maps VoicemailItem to 0 and VoicemailDateHeader to 1,
 * and onCreateViewHolder inflates the matching layout and holder, so the two must agree. Binding a
 * row fills the name or initials, duration, seen marker, and time or blocked label, and sets the
 * click and swipe listeners. Binding a header turns a yyyy-MM-dd date into Today, Yesterday, a
 * weekday or a full date. swipeHelper tracks swiped rows by voicemail id, and onViewRecycled
 * closes them before a row is reused.
 */
package voicemails.list

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.calllogs.TaggedWrapper
import app.dialer.ClickDispatcher
import app.swipe.SwipeStateBinder
import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import app.ui.listmodels.VoicemailListItem
import app.ui.voicemail.VoicemailActionHandler
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

public class VoiceMailAdapter(
    public val context: Context,
    public val onItemClick: VoicemailActionHandler,
    public val onCallClick: VoicemailActionHandler,
    public val onDeleteClick: VoicemailActionHandler
) : ListAdapter<VoicemailListItem, RecyclerView.ViewHolder>(VoicemailsDiffCallback()) {
    /**
     * Created with enabled set to true in init. Rows bind to it by voicemail id and are closed
     * through it on recycle.
     */
    public val swipeHelper: SwipeStateBinder

    init {
        this.swipeHelper = SwipeStateBinder()
        this.swipeHelper.enabled = true
    }

    /**
     * Formats duration in seconds to a human-readable string.
     * Examples: "12 sec", "2 min", "1 h 5 min"
     */
    public fun formatDuration(durationSeconds: Int): String {
        // Only whole units are shown, and seconds appear only below one minute. 3900 gives 1 h and
        // 5 min, so "1 h 5 min"; 3600 gives "1 h"; 125 gives "2 min", dropping 5 seconds; 45 gives
        // "45 sec".
        val hours = durationSeconds / 3600
        val minutes = (durationSeconds % 3600) / 60
        val seconds = durationSeconds % 60

        return when {
            hours > 0 && minutes > 0 -> "$hours h $minutes min"
            hours > 0 -> "$hours h"
            minutes > 0 -> "$minutes min"
            else -> "$seconds sec"
        }
    }

    public val items: ArrayList<VoicemailsEntity> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is VoicemailItem -> 0
            is VoicemailDateHeader -> 1
        }
    }

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (item) {
            is VoicemailItem -> {
                val holder = viewHolder as VoicemailViewHolder
                val voicemail: VoicemailsEntity = item.entity
                val adapter = holder.adapter
                try {
                    // e(false) is called before rebinding, as in onViewRecycled, because this
                    // holder may have shown another voicemail.
                    holder.swipeLayout.e(false)
                    // The id string keys the swipe state, and an empty id skips the swipe binding
                    // below.
                    holder.voicemailId = voicemail.id.toString()

                    val name: String = voicemail.callSenderName
                    val nameBlank: Boolean = name.isBlank()
                    holder.nameView.setText(name)

                    val avatarView = holder.avatarView
                    val initialsView = holder.initialsView

                    // Initials show only for names made of letters and spaces. "Mary Ann Lee"
                    // gives "MA", while "+1 555" or a blank name shows the avatar image instead.
                    if (!nameBlank && name.all { it.isLetter() || it.isWhitespace() }) {
                        val parts = name.trim().split(Regex("\\s+"))

                        // With two or more parts, the first two are joined with no separator, each
                        // as its first character upper-cased. A single part gives its first
                        // character upper-cased, so "alice" gives "A".
                        val initials = if (parts.size >= 2) {
                            parts.take(2).joinToString("") { it.first().uppercase() }
                        } else {
                            parts[0].first().uppercaseChar().toString()
                        }

                        avatarView.visibility = View.INVISIBLE
                        initialsView.visibility = View.VISIBLE
                        initialsView.text = initials
                    } else {
                        avatarView.visibility = View.VISIBLE
                        initialsView.visibility = View.INVISIBLE
                    }

                    holder.durationView.text = adapter.formatDuration(voicemail.vmDuration)
                    // cardSecond is visible only for unseen voicemails.
                    holder.cardSecond.visibility = if (voicemail.isSeen) View.GONE else View.VISIBLE

                    val rawDate = voicemail.callDate
                    // callDate must match "yyyy-MM-dd HH:mm:ss". On other input, parse returns
                    // null and the raw callDate text is shown as is.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

                    var blockedText = rawDate
                    val parsedDate = inputFormat.parse(rawDate, ParsePosition(0))
                    // On a successful parse, the raw text is replaced by the time of day alone,
                    // with no date part.
                    if (parsedDate != null) {
                        val timeFormat = DateFormat.getTimeFormat(adapter.context)  // 24h or 12h based on system
                        blockedText = timeFormat.format(parsedDate)
                    }

                    val blockedFlag = voicemail.isBlocked
                    val blockedView = holder.blockedView

                    // isBlocked is an Int flag. 0 shows the time with no drawable; any other value
                    // replaces the time with the blocked label and a warning icon at the end.
                    if (blockedFlag == 0) {
                        blockedView.text = blockedText
                        blockedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else {
                        blockedView.text = adapter.context.getString(R.string.blocked)
                        val warningDrawable = ContextCompat.getDrawable(adapter.context, R.drawable.warning)
                        blockedView.setCompoundDrawablesWithIntrinsicBounds(null, null, warningDrawable, null)
                        // 10 dp is converted with the system density, giving for example 20 px at
                        // density 2.0.
                        blockedView.compoundDrawablePadding =
                            (10 * Resources.getSystem().displayMetrics.density).toInt()
                    }

                    // Listeners are recreated on every bind so that each one captures this row's
                    // voicemail. cardThird (type 0) calls and cardFourth (type 1) deletes.
                    holder.cardFirst.setOnClickListener(ClickDispatcher(7, adapter, voicemail))
                    holder.cardThird.setOnClickListener(VoicemailActionClickListener(holder, adapter, voicemail, 0))
                    holder.cardFourth.setOnClickListener(VoicemailActionClickListener(holder, adapter, voicemail, 1))
                    if (holder.voicemailId.isNotEmpty()) adapter.swipeHelper.bind(holder.swipeLayout, holder.voicemailId)
                    holder.swipeLayout.setSwipeListener(TaggedWrapper(2, holder))
                } catch (e: Exception) {
                    holder.cardFirst.setOnClickListener(null)
                    holder.cardThird.setOnClickListener(null)
                    holder.cardFourth.setOnClickListener(null)
                    e.printStackTrace()
                }
            }

            is VoicemailDateHeader -> {
                val holder = viewHolder as DateHeaderViewHolder
                val isoDate = item.date
                // Stays empty if parsing fails, which leaves the header blank.
                var displayDate = ""

                try {
                    val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // parse(String) throws ParseException on bad input, and the catch below
                    // swallows it.
                    val date = isoFormat.parse(isoDate)

                    if (date != null) {
                        val today = Calendar.getInstance()
                        val callDate = Calendar.getInstance().apply { time = date }

                        // The checks run in order. Yesterday requires the same year, so on the
                        // first day of a year, a call from the last day of the previous year falls
                        // through to the full date. The week check uses the default locale's week
                        // numbering, and a later day in the same week also gets its weekday name.
                        displayDate = when {
                            today.get(Calendar.YEAR) == callDate.get(Calendar.YEAR) &&
                                    today.get(Calendar.DAY_OF_YEAR) == callDate.get(Calendar.DAY_OF_YEAR) -> "Today"

                            today.get(Calendar.YEAR) == callDate.get(Calendar.YEAR) &&
                                    today.get(Calendar.DAY_OF_YEAR) - 1 == callDate.get(Calendar.DAY_OF_YEAR) -> "Yesterday"

                            today.get(Calendar.WEEK_OF_YEAR) == callDate.get(Calendar.WEEK_OF_YEAR) &&
                                    today.get(Calendar.YEAR) == callDate.get(Calendar.YEAR) -> {
                                SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
                            }

                            else -> SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date)
                        }
                    }
                } catch (_: Exception) {
                }

                holder.dateView.text = displayDate
            }
        }
    }

    /**
     * Unknown view types throw IllegalArgumentException. The ids read by VoicemailViewHolder must
     * exist in item_calllog.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_calllog, parent, false)
                VoicemailViewHolder(this, itemView)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_call_date, parent, false)
                DateHeaderViewHolder(this, view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Resets and closes the row's swipe before the holder is reused, so an open row does not
     * appear open for another voicemail. Errors here are only logged, and super still runs.
     */
    public override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is VoicemailViewHolder) {
            try {
                val voicemailId: String = holder.voicemailId
                holder.swipeLayout.e(false)
                if (voicemailId.isNotEmpty()) {
                    swipeHelper.closeItem(voicemailId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onViewRecycled(holder)
    }
}
