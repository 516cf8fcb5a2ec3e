/*
 * Runs one of three deferred steps against SettingsFragment, chosen by action. Action 0 stops
 * pending playback and shows the play icon, and 1 releases media. Any other value resets state and
 * starts a fresh recorder loop on the main thread.
 */
package app.presentation.hilt

import com.quadevan.app.R
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import java.util.ArrayList

class SettingsTask(
    private val fragment: SettingsFragment,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // Passing null drops every pending callback and message; a null handler skips this
                // step.
                fragment.playbackHandler?.removeCallbacksAndMessages(null)
                (fragment.bottomSheetBinding.firstCard as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_greeting_play)
                )
            }
            1 -> {
                fragment.releaseMedia()
            }
            else -> {
                val f = fragment
                // selectedIndex, defaultIndex and pendingIndex all restart at 0 before recording
                // updates begin.
                f.selectedIndex = 0
                f.defaultIndex = 0
                f.pendingIndex = 0
                (fragment.bottomSheetBinding.firstCard as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_greeting_pause)
                )
                fragment.postRecorderUpdate()
                try {
                    // Either branch leaves items empty: a non-empty list is cleared in place, and
                    // an empty one is replaced by a new ArrayList.
                    if (fragment.items.size > 0) {
                        fragment.items.clear()
                    } else {
                        fragment.items = ArrayList()
                    }
                    // The main-looper handler is stored in recordingHandler before posting, so
                    // SettingsRecorderTask runs on the main thread. An exception here is swallowed
                    // after the icon and indices have already changed.
                    val h = Handler(Looper.getMainLooper())
                    fragment.recordingHandler = h
                    h.post(SettingsRecorderTask(fragment, 1))
                } catch (e: Exception) {
                }
            }
        }
    }
}
