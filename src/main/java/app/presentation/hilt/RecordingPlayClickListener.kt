/*
 * Toggles playback of the saved recording, keeping all state on the fragment: the player,
 * isRecordingDisabled, defaultIndex and both handlers. When isRecordingDisabled is true it stops
 * playback, swaps in a fresh MediaPlayer, drops queued handler work and restores the idle panel
 * with the play icon. Otherwise it loads the recording file, prepares and starts the player, and
 * shows the visualizer with the pause icon. It then posts an AmplitudeReplayRunnable paced by
 * duration divided by the item count.
 */
package app.presentation.hilt

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.visualizer.amplitude.AudioRecordView
import androidx.core.content.ContextCompat
import app.binding.RecordingPanelBinding
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import java.io.IOException

internal class RecordingPlayClickListener(private val fragment: SettingsFragment, private val binding: RecordingPanelBinding) :
    View.OnClickListener {
    override fun onClick(v: View) {
        try {
            if (fragment.isRecordingDisabled) {
                fragment.mediaPlayer?.stop()
                fragment.mediaPlayer?.reset()
                fragment.mediaPlayer?.release()
                fragment.mediaPlayer = null
                // A released player cannot be reused, so a new idle one is created right away for
                // the next tap's setDataSource.
                fragment.mediaPlayer = MediaPlayer()
                fragment.isRecordingDisabled = false
                fragment.defaultIndex = 0
                // Queued callbacks on both handlers are dropped, so no pending replay step keeps
                // updating the panel after playback stops.
                fragment.playbackHandler?.removeCallbacksAndMessages(null)
                fragment.recordingHandler?.removeCallbacksAndMessages(null)
                binding.recordView.visibility = View.GONE
                binding.thirdCard.visibility = View.VISIBLE
                binding.inputField.visibility = View.GONE
                binding.itemList.visibility = View.VISIBLE
                (binding.actionButton as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireActivity(), R.drawable.play
                    )
                )
            } else {
                // Without a stored recording name there is nothing to play, so only a toast is
                // shown and no state changes.
                if (fragment.ringtoneName == null) {
                    Toast.makeText(fragment.requireActivity(), "No recording!", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    try {
                        // An IOException resets the player and tells the user playback failed.
                        fragment.mediaPlayer?.setDataSource(fragment.getRecordingFilePath())
                    } catch (e: IOException) {
                        fragment.mediaPlayer?.reset()
                        Toast.makeText(fragment.requireActivity(), "Cannot play recording!", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    try {
                        fragment.mediaPlayer?.prepare()
                        fragment.mediaPlayer?.start()
                        fragment.isRecordingDisabled = true
                        fragment.defaultIndex = 0
                        (binding.recordView as AudioRecordView).c()
                        (binding.actionButton as ImageView).setImageDrawable(
                            ContextCompat.getDrawable(
                                fragment.requireActivity(), R.drawable.pause_bar
                            )
                        )
                        binding.recordView.visibility = View.VISIBLE
                        binding.inputField.visibility = View.GONE
                        binding.itemList.visibility = View.VISIBLE
                        binding.thirdCard.visibility = View.GONE
                        fragment.postRecorderUpdate()
                    } catch (e: Exception) {
                        // Any failure from prepare onward returns the player to idle and clears
                        // the flag, even if it was already set, so the next tap retries playback
                        // instead of taking the stop branch.
                        fragment.mediaPlayer?.reset()
                        fragment.isRecordingDisabled = false
                        Toast.makeText(fragment.requireActivity(), "Cannot play recording!", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    val numberOfSamples = fragment.items.size
                    val duration: Int? = fragment.mediaPlayer?.duration
                    // Gives the delay per sample: a 6000 ms recording with 60 items gives 100. A
                    // null player gives 0. With no items, integer division by zero throws and the
                    // outer catch ends the click before anything is posted.
                    val value = duration?.div(numberOfSamples) ?: 0
                    // This replaces the previous handler reference, and the stop branch clears
                    // callbacks through this same field.
                    fragment.recordingHandler = Handler()
                    fragment.recordingHandler?.post(
                        AmplitudeReplayRunnable(
                            fragment, value
                        )
                    )
                }
            }
        } catch (e: Exception) {

        }
    }
}
