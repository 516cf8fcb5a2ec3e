/*
 * When playback completes, calls fragment.stopMediaPlayer with the stored ImageView, the same call
 * DialogCancelListener makes on cancel.
 */
package app.ui.voicemail

import android.media.MediaPlayer
import android.widget.ImageView
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

class MediaCompletionListener(
    private val fragment: VoiceMailsFragment,
    private val ivMediaOption: ImageView,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) = fragment.stopMediaPlayer(ivMediaOption)
}
