package app.ui.voicemail

import android.widget.SeekBar
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * [SeekBar] change callback that seeks the audio player to the dragged position.
 */
class VoiceMailSeekBarListener(private val fragment: VoiceMailsFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags seek the player; programmatic progress updates during playback are
        // ignored, and nothing happens when no player exists.
        if (fromUser) fragment.mediaPlayer?.seekTo(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
