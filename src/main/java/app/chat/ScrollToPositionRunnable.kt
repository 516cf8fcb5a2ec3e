/*
 * Runs as the commit callback passed to the adapter's submitList: for kind 0 it scrolls the
 * messages list to the top when position is -1, then clears the view model's pending message
 * result; any other kind does nothing.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

class ScrollToPositionRunnable(
    val target: Any,
    val position: Int,
    val kind: Int
) : Runnable {

    /**
     * Takes position before fragment and fixes kind to 0, the only kind run handles.
     */
    constructor(position: Int, fragment: ChatMessagesFragment) : this(fragment, position, 0)

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as ChatMessagesFragment
                if (position == -1) {
                    fragment.binding.messagesRecyclerView.scrollToPosition(0)
                }
                // This runs for every position, so the pending result is reset after both an
                // in-place replace and an insert at the top.
                fragment.messagesViewModel._pendingMessageResult.value = null
            }

        }
    }
}
