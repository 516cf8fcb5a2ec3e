/*
 * Binds each ChatWithLastMessage into an item_chat row: name or initials, unread marker, a time or
 * blocked label, a message preview and five swipe action cards. ListAdapter with ChatDiffCallback
 * holds the current list. onCreateViewHolder passes this adapter into every ChatViewHolder, so
 * chatHolder.adapter in the bind code and in ChatItemClickListener is this same instance, and card
 * taps come back to the five handler properties.
 */
package app.chat.list

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItemActionHandler
import app.chat.diff.ChatDiffCallback
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
import app.swipe.SwipeStateBinder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The handlers are public because ChatItemClickListener calls them through the holder's adapter
 * reference.
 */
class ChatListAdapter(
    val context: Context,
    val onPinClick: ChatItemActionHandler,
    val onMuteClick: ChatItemActionHandler,
    val onArchiveClick: ChatItemActionHandler,
    val onDeleteClick: ChatItemActionHandler,
    val onMarkReadClick: ChatItemActionHandler
) : ListAdapter<ChatWithLastMessage, RecyclerView.ViewHolder>(ChatDiffCallback()) {

    // Keeps the swipe state of each row by its key
    private val swipeBinder = SwipeStateBinder().apply {
        this.enabled = true
    }

    /**
     * The cast holds because onCreateViewHolder returns only ChatViewHolder, whatever the view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chatHolder = holder as ChatViewHolder
        val chat = getItem(position)

        chatHolder.swipeLayout.e(true)

        // Swipe state is keyed by the chat id, or by the row position when there is none
        val key = chat.chatItem.chatId.toString() ?: "default_key_${chatHolder.absoluteAdapterPosition}"

        chatHolder.adapter.swipeBinder.bind(chatHolder.swipeLayout, key)

        // Setup Avatar
        chatHolder.avatarImage.visibility = View.VISIBLE
        // Initials are cleared first because a recycled holder may still show another chat's
        // initials.
        chatHolder.initialsText.visibility = View.INVISIBLE
        chatHolder.initialsText.text = ""

        // Unread indicator is hidden once the chat has been seen
        chatHolder.unreadCard.visibility = if (chat.chatItem.isSeen) View.GONE else View.VISIBLE

        // isInitials stays false for blank names, for names with anything but letters and
        // whitespace, and for empty results, so the block below shows the avatar in all those
        // cases.
        var isInitials = false
        val name = chat.chatItem.thirdPartyContactName

        if (!name.isBlank()) {
            // Initials are only built when every character of the name passes the check
            if (name.all { it.isLetter() || it.isWhitespace() }) {
                // Only single spaces split tokens, so a tab stays inside a token. Example: "  ann
                // marie lee " gives the tokens ann, marie and lee, and the initials "AM".
                val tokens = name.trim().split(" ").filter { it.isNotEmpty() }

                val initialsStr = if (tokens.size >= 2) {
                    tokens.take(2).joinToString("") { it.first().uppercase() }
                } else if (tokens.isNotEmpty()) {
                    tokens[0].first().uppercaseChar().toString()
                } else {
                    ""
                }

                if (initialsStr.isNotEmpty()) {
                    chatHolder.avatarImage.visibility = View.INVISIBLE
                    chatHolder.initialsText.visibility = View.VISIBLE
                    chatHolder.initialsText.text = initialsStr
                    isInitials = true
                } else {
                    // Fallback to avatar if name parsing yields empty string
                    chatHolder.avatarImage.visibility = View.VISIBLE
                    chatHolder.initialsText.visibility = View.INVISIBLE
                }
            }
        }

        // If not initials, ensure correct state
        if (!isInitials) {
            chatHolder.avatarImage.visibility = View.VISIBLE
            chatHolder.initialsText.visibility = View.INVISIBLE
        }


        // Setup Text
        chatHolder.nameText.text = name

        // Setup Timestamp
        val timeStr = chat.lastMessage?.timestamp?.let { ts ->
            try {
                // A string that fails to parse throws and is caught below, giving an empty label.
                // A missing message or timestamp leaves timeStr null.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val messageDate = inputFormat.parse(ts)
                if (messageDate != null) {
                    val now = Calendar.getInstance()
                    val msgCal = Calendar.getInstance().apply { time = messageDate }

                    // Checks run in order: today, yesterday, same week, then the full date. Every
                    // test needs the same year, so on the first day of a year a message from the
                    // day before shows the full date. Week numbers follow the locale's first day
                    // of the week.
                    if (now.get(Calendar.YEAR) == msgCal.get(Calendar.YEAR) &&
                        now.get(Calendar.DAY_OF_YEAR) == msgCal.get(Calendar.DAY_OF_YEAR)) {
                        // Today: 12-hour format
                        SimpleDateFormat("hh:mm a", Locale.getDefault()).format(messageDate)
                    } else if (now.get(Calendar.YEAR) == msgCal.get(Calendar.YEAR) &&
                        now.get(Calendar.DAY_OF_YEAR) - 1 == msgCal.get(Calendar.DAY_OF_YEAR)) {
                        // Yesterday
                        "Yesterday"
                    } else if (now.get(Calendar.WEEK_OF_YEAR) == msgCal.get(Calendar.WEEK_OF_YEAR) &&
                        now.get(Calendar.YEAR) == msgCal.get(Calendar.YEAR)) {
                        // This week: Day of week
                        SimpleDateFormat("EEEE", Locale.getDefault()).format(messageDate)
                    } else {
                        // Older: Full date
                        SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(messageDate)
                    }
                } else ""
            } catch (e: Exception) {
                ""
            }
        }
        // Blocked chats show the blocked label and icon instead of the time. The else branch
        // clears the drawables so a recycled row drops the icon. The padding is 10 dp by system
        // density, for example 20 px at density 2.
        if (chat.chatItem.isBlocked) {
            chatHolder.timeText.text = chatHolder.adapter.context.getString(R.string.blocked_chat)
            chatHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(chatHolder.adapter.context, R.drawable.block),
                null)
            chatHolder.timeText.compoundDrawablePadding = (10 * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            chatHolder.timeText.text = timeStr
            chatHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null)

        }


        // Setup Message Preview
        chat.lastMessage?.let { msg ->
            val messagePreview = when {
                // Media with empty text shows the media label in either direction. Otherwise a
                // false direction adds a prefix, so "hi" becomes "You: hi".
                msg.mediaUrl != null && msg.text.isEmpty() -> {
                    ContextCompat.getString(context, R.string.media)
                }
                msg.direction -> {
                    msg.text
                }
                else -> {
                    "You: ${msg.text}"
                }
            }

            chatHolder.previewText.text = messagePreview

            // Media icon
            if (msg.mediaUrl != null) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_image)
                chatHolder.previewText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                chatHolder.previewText.compoundDrawablePadding = (10 * Resources.getSystem().displayMetrics.density).toInt()
            } else {
                chatHolder.previewText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        // A new listener is set on each bind and captures this bind's flags: sliding sets panned,
        // opening sets swipedLeft, and closing resets both.
        var panned = false
        var swipedLeft = false
        // Tracks the row's swipe progress
        chatHolder.swipeLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onClosed(view: SwipeRevealLayout?) {
                panned = false
                swipedLeft = false
            }

            override fun onOpened(view: SwipeRevealLayout?) {
                swipedLeft = true
            }

            override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {
                panned = true
            }
        })

        // Bindings
        chatHolder.primaryActionCard.setOnClickListener(ChatItemClickListener(chatHolder, chatHolder.adapter, chat, 0))
        // Each card, including the one above, gets a listener holding this bind's chat. The index
        // picks the branch in ChatItemClickListener: 0 pin, 1 mute, 2 archive, 3 delete, and 4
        // falls to mark read.
        chatHolder.secondaryActionCard.setOnClickListener(ChatItemClickListener(chatHolder, chatHolder.adapter, chat, 1))
        chatHolder.tertiaryActionCard.setOnClickListener(ChatItemClickListener(chatHolder, chatHolder.adapter, chat, 2))
        chatHolder.deleteActionCard.setOnClickListener(ChatItemClickListener(chatHolder, chatHolder.adapter, chat, 3))
        chatHolder.muteActionCard.setOnClickListener(ChatItemClickListener(chatHolder, chatHolder.adapter, chat, 4))
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
        return ChatViewHolder(this, view)
    }
}
