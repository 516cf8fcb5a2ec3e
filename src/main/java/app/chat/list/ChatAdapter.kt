/*
 * Renders a chat as a RecyclerView list of messages and date headers, with ListAdapter diffing
 * each submitted list through MessageDiffCallback. getItemViewType maps each item to a type code,
 * onCreateViewHolder inflates a layout and holder for that code, and onBindViewHolder fills the
 * holder from the item, so the three must agree. Binding formats times through formatTimestamp,
 * loads media with Glide from a local file or a URL, and attaches MessageClickListener instances
 * that carry this adapter and the message. Holders keep a reference to this adapter, which is how
 * binding reaches onMediaRequested.
 */
package app.chat.list

import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageCallback
import app.chat.diff.MessageDiffCallback
import app.ui.listmodels.ChatListItem
import app.ui.listmodels.ChatMessageItem
import com.bumptech.glide.Glide
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Public properties, readable by any code that holds the adapter; in this class only
 * onMediaRequested is invoked directly, while the listeners built during binding receive the whole
 * adapter.
 */
class ChatAdapter(
    val onMessageClick: MessageCallback,
    val onStatusClick: MessageCallback,
    val onAttachmentClick: MessageCallback,
    val onMediaRequested: MessageCallback,
) : ListAdapter<ChatListItem, RecyclerView.ViewHolder>(MessageDiffCallback()) {


    /**
     * The codes returned here must match the branches in onCreateViewHolder; the when has no else,
     * so a new ChatListItem subtype needs a branch here before the code compiles.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ChatMessageItem -> if (item.message.direction) 2 else 1
            is app.ui.listmodels.ChatDateHeader -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position)

        when (item) {

            is app.ui.listmodels.ChatDateHeader -> {
                // The cast holds because a type 3 item is always given a HeaderViewHolder by
                // onCreateViewHolder.
                val header = holder as HeaderViewHolder
                val dateStr = item.date

                // A date string that does not parse ends in the catch, and the header then shows
                // empty text.
                val formattedDate = try {
                    val inputFormat =
                        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                    val date = inputFormat.parse(dateStr)

                    if (date != null) {
                        // Both calendars use the default time zone, so all comparisons below are
                        // by local calendar day.
                        val today = java.util.Calendar.getInstance()
                        val msgDate = java.util.Calendar.getInstance().apply {
                            time = date
                        }

                        when {
                            // Order matters: the same-day and previous-day checks run before the
                            // week check, which would also match today. Example: today at
                            // day-of-year 120 and a message at day 119 in the same year gives
                            // "Yesterday".
                            today.get(java.util.Calendar.YEAR) == msgDate.get(java.util.Calendar.YEAR) &&
                                    today.get(java.util.Calendar.DAY_OF_YEAR) == msgDate.get(java.util.Calendar.DAY_OF_YEAR) -> {
                                "Today"
                            }

                            today.get(java.util.Calendar.YEAR) == msgDate.get(java.util.Calendar.YEAR) &&
                                    today.get(java.util.Calendar.DAY_OF_YEAR) - 1 == msgDate.get(java.util.Calendar.DAY_OF_YEAR) -> {
                                "Yesterday"
                            }

                            // Earlier days of the current week show the full weekday name; week
                            // boundaries follow the default locale's first day of week.
                            today.get(java.util.Calendar.WEEK_OF_YEAR) == msgDate.get(java.util.Calendar.WEEK_OF_YEAR) &&
                                    today.get(java.util.Calendar.YEAR) == msgDate.get(java.util.Calendar.YEAR) -> {

                                java.text.SimpleDateFormat(
                                    "EEEE",
                                    java.util.Locale.getDefault()
                                ).format(date)
                            }

                            else -> {

                                // Older dates show abbreviated month, two-digit day and year.
                                java.text.SimpleDateFormat(
                                    "MMM dd, yyyy",
                                    java.util.Locale.getDefault()
                                ).format(date)
                            }
                        }
                    } else {
                        ""
                    }

                } catch (e: Exception) {
                    ""
                }

                // An empty string is still assigned, so a recycled header never keeps the previous
                // item's text.
                header.headerText.text = formattedDate
            }


            is ChatMessageItem -> {
                val message = item.message

                // Both message holder types arrive here; a direction-false message binds to
                // OutgoingMessageViewHolder, otherwise the MessageViewHolder branch runs.
                if (holder is OutgoingMessageViewHolder) {

                    val messageTimestamp = message.timestamp
                    // This is the adapter that created the holder, passed in onCreateViewHolder.
                    val adapter = holder.adapter

                    // Each visibility is set in both branches because holders are reused; leaving
                    // one unset would show the previous message's text or media.
                    if (message.text.isNotEmpty()) {

                        holder.messageText.text = message.text
                        holder.messageText.visibility = View.VISIBLE
                    } else {
                        holder.messageText.visibility = View.GONE
                    }

                    // For SENDING and FAILED messages the status branch below replaces this text.
                    val timestamp = formatTimestamp(messageTimestamp)
                    holder.timeText.text = timestamp

                    val mediaPath = message.mediaLocalPath
                    val mediaImage = holder.mediaImage
                    val mediaContainer = holder.mediaContainer

                    // A non-empty mediaLocalPath is loaded from disk; otherwise a non-null
                    // mediaUrl is shown from the network while onMediaRequested is invoked with
                    // the message.
                    if (mediaPath.isNullOrEmpty()) {
                        if (message.mediaUrl != null) {

                            mediaContainer.visibility = View.VISIBLE

                            val mediaUrl = message.mediaUrl

                            Glide.with(holder.itemView.context).load(mediaUrl).centerCrop().dontAnimate().into(mediaImage)
                            // Runs on every bind of a message that has a URL but no local path, so
                            // scrolling back to it invokes the callback again.
                            adapter.onMediaRequested.invoke(message)
                        } else {
                            mediaContainer.visibility = View.GONE
                        }
                    } else {
                        mediaContainer.visibility = View.VISIBLE

                        mediaPath?.let { path ->
                            Glide.with(holder.itemView.context).load(File(path)).centerCrop().dontAnimate().into(mediaImage)
                        }
                    }

                    val status = message.status
                    val timeText = holder.timeText
                    val statusView = holder.statusView
                    // Each branch sets both the text and the end drawable, so rebinding a holder
                    // from a FAILED message to a SENT one clears the retry text and icon;
                    // statusView is shown only for FAILED.
                    when (status) {
                        MessageStatus.SENDING -> {
                            timeText.text = "Sending..."
                            timeText.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.sending_image,
                                0
                            )
                            statusView.visibility = View.GONE
                        }

                        MessageStatus.SENT -> {
                            timeText.text = formatTimestamp(message.timestamp)
                            timeText.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.sent_icon,
                                0
                            )
                            statusView.visibility = View.GONE

                        }

                        MessageStatus.FAILED -> {
                            timeText.text = "Failed, retry"
                            timeText.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.retry_icon,
                                0
                            )
                            statusView.visibility = View.VISIBLE
                        }
                    }

                    // Codes 2, 3 and 4 go to MessageClickListener with the bubble, status and
                    // media views, apart from the 0 and 1 used by the other holder; each new
                    // listener replaces the one from the previous bind.
                    val bubbleClick = MessageClickListener(adapter, message, 2)
                    holder.bubble.setOnClickListener(bubbleClick)


                    val statusClick = MessageClickListener(adapter, message, 3)
                    holder.statusView.setOnClickListener(statusClick)


                    val mediaClick = MessageClickListener(adapter, message, 4)
                    holder.mediaContainer.setOnClickListener(mediaClick)
                } else {

                    if (holder is MessageViewHolder) {

                        val messageTimestamp = message.timestamp

                        val adapter = holder.adapter
                        // In this layout bodyText carries the formatted time and senderText
                        // carries the message body.
                        val statusTExt = formatTimestamp(messageTimestamp)
                        holder.bodyText.text = statusTExt

                        // A text message shows the avatar card and hides the media card; an empty
                        // text shows the media card with the time in statusText.
                        if (message.text.isNotEmpty()) {

                            holder.mediaCard.visibility = View.GONE
                            holder.senderText.text = message.text
                            holder.avatarCard.visibility = View.VISIBLE
                        } else {

                            holder.avatarCard.visibility = View.GONE
                            holder.mediaCard.visibility = View.VISIBLE
                            holder.statusText.text = formatTimestamp(message.timestamp)
                        }

                        val mediaPath = message.mediaLocalPath
                        val mediaImage = holder.mediaImage

                        val bubbleCard = holder.bubbleCard
                        if (mediaPath.isNullOrEmpty()) {
                            if (message.mediaUrl != null) {
                                bubbleCard.visibility = View.VISIBLE
                                val mediaUrl = message.mediaUrl

                                Glide.with(holder.itemView.context).load(mediaUrl).centerCrop().dontAnimate().into(mediaImage)

                                // onMediaRequested is only invoked when the files directory has
                                // more than 2 * 1024 * 1024 = 2,097,152 bytes available; with
                                // 1,500,000 bytes free, Glide still loads the URL but the callback
                                // is skipped.
                                val available = holder.itemView.context.filesDir.absolutePath
                                val freeSpace = StatFs(available).availableBytes
                                if (freeSpace > (2 * 1024 * 1024)) {
                                    adapter.onMediaRequested.invoke(message)
                                }
                            } else {
                                bubbleCard.visibility = View.GONE
                            }
                        } else {
                            bubbleCard.visibility = View.VISIBLE

                            mediaPath?.let { path ->
                                Glide.with(holder.itemView.context).load(File(path)).centerCrop().dontAnimate().into(mediaImage)
                            }
                        }

                        val root = holder.root

                        // Codes 0 and 1 go to the row root and the media image.
                        val onClick = MessageClickListener(adapter, message, 0)
                        root.setOnClickListener(onClick)

                        val mediaClick = MessageClickListener(adapter, message, 1)
                        mediaImage.setOnClickListener(mediaClick)
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Inflating with attachToRoot false lets RecyclerView attach the view itself, while parent
        // still supplies the layout params.
        val inflater = LayoutInflater.from(parent.context)

        // Layout and holder per view type: 1 uses the receiver layout with
        // OutgoingMessageViewHolder, 2 the sender layout with MessageViewHolder, 3 the date header.
        return when (viewType) {
            1 -> {
                val view =
                    inflater.inflate(R.layout.sms_message_item_for_reciver, parent, false)
                OutgoingMessageViewHolder(this, view)
            }

            2 -> {
                val view = inflater.inflate(
                    R.layout.sms_message_item_for_sender,
                    parent,
                    false
                )
                MessageViewHolder(this, view)
            }

            3 -> {
                val view = inflater.inflate(
                    R.layout.item_date_header,
                    parent,
                    false
                )
                HeaderViewHolder(this, view)
            }

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }

    }

    companion object {
        /**
         * Turns a stored "yyyy-MM-dd HH:mm:ss" string into a 12-hour time; a time part of 14:05:00
         * gives "02:05 PM" in an English locale.
         */
        fun formatTimestamp(timestamp: String): String {
            try {
                // New formatters are made on each call, so no SimpleDateFormat instance is shared
                // between calls.
                val inputFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

                // The return inside let leaves the function; only a null parse or a caught
                // exception reaches the empty fallback below.
                inputFormat.parse(timestamp)?.let { date ->
                    return outputFormat.format(date)
                }
            } catch (e: Exception) {
                // ignore parse errors, fall back to an empty string
            }
            return ""
        }
    }

}
