/*
 * Shows call history as one list that mixes call rows and date separators, diffed by
 * ListItemDiffCallback whenever a new list is submitted. Each item's class picks a view type, the
 * type picks the layout and holder, and binding either hands the entity to CallLogViewHolder or
 * turns the separator's date into a relative label. Call holders call back into this adapter for
 * formatting, click callbacks and the swipe helper, which is set to keep only one row open.
 * onViewRecycled cleans up swipe state by the call id the holder kept.
 */
package app.calllogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.calllogs.listeners.CallLogsEntityAction
import app.chat.diff.ListItemDiffCallback
import app.ui.listmodels.CallDateSeparator
import app.ui.listmodels.CallListItem
import app.ui.listmodels.CallLogItem
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * CallLogViewHolder's action cards invoke these four callbacks with the tapped entity.
 */
class CallLogsAdapter(
    val context: Context,
    val onItemClick: CallLogsEntityAction,
    val onMessageClick: CallLogsEntityAction,
    val onInfoClick: CallLogsEntityAction,
    val onDeleteClick: CallLogsEntityAction,
) : ListAdapter<CallListItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {
    // Binds each row's swipe layout to its call id.
    val swipeStateManager = ViewBinderHelper().apply { setOpenOnlyOne(true) }
    /**
     * The unfiltered call entities behind the list; search and hiding rebuild the shown list from
     * them.
     */
    val openIds = arrayListOf<CallLogsEntity>()

    /**
     * These ids must match in getItemViewType and onCreateViewHolder; any other type throws there.
     */
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_DATE = 1

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // There is no else branch, so a new CallListItem subtype fails to compile here until it
        // gets a type.
        return when (item) {
            is CallLogItem -> VIEW_TYPE_ITEM
            is CallDateSeparator -> VIEW_TYPE_DATE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_call_log, parent, false)
                CallLogViewHolder(this, view)
            }
            VIEW_TYPE_DATE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_call_log_date_header, parent, false)
                DateHeaderViewHolder(this, view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is CallLogItem -> {
                val callHolder = holder as? CallLogViewHolder
                try {
                    if (callHolder != null) {
                        callHolder.bind(item.entity)
                    }
                } catch (e: Exception) {
                    android.util.Log.e("CallLogsAdapter", "Error binding call log at position $position", e)
                }
            }
            is CallDateSeparator -> {
                val dateHolder = holder as? DateHeaderViewHolder
                if (dateHolder != null) {
                    val timestamp = item.date
                    // Stays empty if parsing fails, so the header then shows blank text.
                    var formattedDate = ""
                    try {
                        val utcFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val date = utcFormat.parse(timestamp)
                        if (date != null) {
                            val now = Calendar.getInstance()
                            val callLogCal = Calendar.getInstance()
                            callLogCal.time = date
                            // Checked in order. The same day gives "Today", the previous day of
                            // the same year gives "Yesterday", the same week and year gives the
                            // weekday name, and anything else gives "MMM dd, yyyy". For example,
                            // with today as day 120 of the year, day 119 gives "Yesterday".
                            when {
                                now.get(Calendar.YEAR) == callLogCal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == callLogCal.get(Calendar.DAY_OF_YEAR) -> formattedDate = "Today"
                                now.get(Calendar.YEAR) == callLogCal.get(Calendar.YEAR) && (now.get(Calendar.DAY_OF_YEAR) - 1) == callLogCal.get(Calendar.DAY_OF_YEAR) -> formattedDate = "Yesterday"
                                // Week boundaries follow the default Calendar, so the first day of
                                // the week depends on the locale.
                                now.get(Calendar.WEEK_OF_YEAR) == callLogCal.get(Calendar.WEEK_OF_YEAR) && now.get(Calendar.YEAR) == callLogCal.get(Calendar.YEAR) -> {
                                    formattedDate = SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
                                }
                                else -> {
                                    formattedDate = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("CallLogsAdapter", "Error formatting timestamp: $timestamp", e)
                    }
                    dateHolder.dateLabel.text = formattedDate
                }
            }
        }
    }

    /**
     * Shows at most two units and drops seconds once a minute is reached. For example, 3725 is 1
     * h, 2 min and 5 s, so it prints "1 h 2 min". 3605 prints "1 h", 45 prints "45 sec" and 0
     * prints "0 sec".
     */
    fun formatDuration(durationSeconds: Int): String {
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

    /**
     * Returns only the time of day, in the device's 12- or 24-hour setting. Text not in
     * "yyyy-MM-dd HH:mm:ss" form comes back unchanged.
     */
    fun formatCallDate(context: Context, dateString: String): String {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = sdf.parse(dateString)
            if (date != null) {
                val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
                timeFormat.format(date)
            } else {
                dateString
            }
        } catch (e: Exception) {
            android.util.Log.e("CallLogsAdapter", "Error formatting time: $dateString", e)
            dateString
        }
    }

    /**
     * Resets the row's swipe layout and passes its bind-time call id to the shared helper; an
     * empty id skips the helper.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CallLogViewHolder) {
            try {
                val key = holder.callId
                holder.swipeLayout.e(false)

                if (key.isNotEmpty()) {
                    swipeStateManager.b(key)
                }
            } catch (e: Exception) {
                android.util.Log.e("CallLogsAdapter", "Error recycling view holder", e)
            }
        }
        // Runs whether or not the cleanup threw, so RecyclerView's own recycling always proceeds.
        super.onViewRecycled(holder)
    }
}
