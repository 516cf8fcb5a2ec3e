/*
 * While the player is playing, copies its current position into the seek bar every 100 ms; an
 * IllegalStateException from the player resets the bar to 0 and ends the loop.
 */
package app.ui.voicemail

import android.media.MediaPlayer
import android.widget.SeekBar
import kotlinx.coroutines.delay

suspend fun updatePlaybackProgress(
    mediaPlayer: MediaPlayer,
    seekBar: SeekBar,
) {
    try {
        while (mediaPlayer.currentPosition <= mediaPlayer.duration && mediaPlayer.isPlaying) {
            seekBar.progress = mediaPlayer.currentPosition
            delay(100)
        }
    } catch (ex: IllegalStateException) {
        seekBar.progress = 0
    }
}
