/*
 * Runs ChatResultCollector while the view is at least STARTED, cancelling it on stop and
 * restarting it on each start.
 */
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

internal suspend fun ChatResultLifecycleStarter(fragment: ChatMessagesFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        ChatResultCollector(fragment)
    }
}
