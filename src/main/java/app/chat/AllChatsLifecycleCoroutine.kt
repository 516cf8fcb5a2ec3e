package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

/**
 * Re-runs collectChatMessages (the chat list) each time the view reaches STARTED and cancels it when the view
 * drops below STARTED.
 */
suspend fun AllChatsLifecycleCoroutine(fragment: AllChatsFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectChatMessages(fragment)
    }
}
