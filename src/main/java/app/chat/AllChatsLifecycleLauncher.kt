/*
 * Collects the shared load state only while the fragment's view is STARTED, and restarts
 * collection each time the view returns there.
 */
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun AllChatsLifecycleLauncher(fragment: AllChatsFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        AllChatsStateCollectorCoroutine(fragment)
    }
}
