/*
 * Stops the fragment's media player, passing the stored ImageView, when its dialog is cancelled;
 * the voicemail detail sheet registers it with its play/pause icon.
 */
package app.ui.voicemail

import android.content.DialogInterface
import android.widget.ImageView
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

class DialogCancelListener(

    private val fragment: VoiceMailsFragment,
    private val ivMediaOptions: ImageView

) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        fragment.stopMediaPlayer(ivMediaOptions)
    }
}
