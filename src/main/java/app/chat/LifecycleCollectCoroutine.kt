/*
 * Runs collectChats only while the fragment's view lifecycle is at least STARTED.
 * repeatOnLifecycle cancels the collection when the lifecycle drops below that state and starts it
 * again on return. It suspends until the view lifecycle is destroyed, and viewLifecycleOwner
 * throws if the fragment has no view yet.
 */
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun collectWhileStarted(
    fragment: AllChatsFragment,
) {
    val it = fragment.viewLifecycleOwner.lifecycle
    it.repeatOnLifecycle(
        state = Lifecycle.State.STARTED,
        block = { collectChats(fragment) },
    )
}
