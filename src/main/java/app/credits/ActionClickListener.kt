/*
 * Routes clicks for several screens through one class. Each constructor stores its arguments in
 * four untyped fields plus a mode, and onClick casts those fields back according to that mode. The
 * first constructor serves modes 0 and 3, the saved-card swap and the transcription toggle. The
 * second serves modes 1 and 2, the error-card retry or log-out. The third always sets mode 4, for
 * voicemail playback. The casts in each branch must match the slots the constructor filled, so a
 * mode paired with the wrong constructor throws ClassCastException on click.
 */
package app.credits

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.viewmodel.fetchCredits

import app.ui.voicemail.MediaCompletionListener
import app.ui.voicemail.updatePlaybackProgress

/**
 * Action click listener shared across credits, home, and voicemail surfaces.
 */
class ActionClickListener : View.OnClickListener {

    /**
     * Selects the branch in onClick. Values 0 to 3 come from the caller's variant, and any other
     * value, including the 4 set for voicemail, falls through to playback.
     */
    val mode: Int
    /**
     * The same slot holds different objects per mode: holder is the saved-card view in mode 0, the
     * error card in modes 1 and 2, the transcription layout in mode 3 and the fragment in mode 4.
     */
    val holder: Any?
    val target: Any?
    val extra: Any?
    val label: Any?

    /** Saved-card toggle in the credits sheet, and voicemail transcription expand/collapse. */
    constructor(
        group: ViewGroup,
        other: Any?,
        textView: TextView,
        view: View,
        variant: Int,
    ) {
        mode = variant; holder = group; target = other; label = textView; extra = view
    }

    /** Error-card retry / log-out action on the credits and home screens. */
    constructor(
        reSubscription: Ref.BooleanRef,
        logOut: Ref.BooleanRef,
        fragment: Fragment,
        errorCard: CardView,
        variant: Int,
    ) {
        // The flags are kept as Ref.BooleanRef objects, so onClick reads whatever the creator has
        // set by the time of the click rather than the value at construction.
        mode = variant; holder = errorCard; target = reSubscription; extra = logOut; label = fragment
    }

    /** Voicemail play/pause. */
    constructor(
        fragment: VoiceMailsFragment,
        ivPlayPause: ImageView,
        seekBar: SeekBar,
        voiceMail: VoicemailsEntity,
    ) {
        mode = 4; holder = fragment; target = ivPlayPause; extra = seekBar; label = voiceMail
    }

    /**
     * Handles click listeners using a shared class that captures step/fragment/views explicitly.
     */
    override fun onClick(view: View) {
        when (mode) {
            // Swaps the saved-card row and its menu icon for the no-card text and the add-card
            // button.
            0 -> {
                (holder as CardView).visibility = View.GONE
                (target as CardView).visibility = View.GONE
                (label as TextView).visibility = View.VISIBLE
                (extra as CardView).visibility = View.VISIBLE
            }
            1 -> {
                val noCardVisible = target as Ref.BooleanRef
                val showLogout = extra as Ref.BooleanRef
                val fragment = label as CreditsFragment
                val topCard = holder as CardView
                // Acts only while the first flag is false; when it is true the click does nothing.
                // Within that, the second flag chooses log-out over reloading.
                if (!noCardVisible.element) {
                    if (showLogout.element) {
                        Log.d("HomeFragment", "showErrorCard: lets log out ")
                        fragment.viewModel.logout()
                    } else {
                        // The reload path refreshes user info and starts a credits fetch in the
                        // view model's scope so it outlives this click. It hides the card at once,
                        // without waiting for the result.
                        fragment.viewModel.refreshUserInfo()
                        fragment.viewModel.viewModelScope.launch { fragment.viewModel.fetchCredits() }
                        topCard.visibility = View.GONE
                    }
                }
            }
            2 -> {
                val reSubscription = target as Ref.BooleanRef
                val logOut = extra as Ref.BooleanRef
                val fragment = label as HomeFragment
                val errorCard = holder as CardView
                // Follows the same rule as mode 1, on the home screen: log out if asked, otherwise
                // reload the data and the eSIM state and hide the error card.
                if (!reSubscription.element) {
                    if (logOut.element) {
                        fragment.sharedViewModel.logout()
                    } else {
                        fragment.loadData()
                        fragment.homeViewModel.loadESim()
                        errorCard.visibility = View.GONE
                    }
                }
            }
            3 -> {
                val clVmTranscription = holder as ConstraintLayout
                val tvTranscriptionBody = label as TextView
                val ivShowHideTranscription = extra as ImageView
                // The delayed transition must start before the visibility change, or the layout
                // change is not animated.
                TransitionManager.beginDelayedTransition(clVmTranscription, AutoTransition())
                // True when the body is hidden now and this click will show it. The arrow then
                // turns to -45 degrees, and it returns to 0 when the body collapses.
                val isVisible = tvTranscriptionBody.visibility == View.GONE
                tvTranscriptionBody.visibility = if (isVisible) View.VISIBLE else View.GONE
                ivShowHideTranscription.animate().rotation(if (isVisible) -45f else 0f).start()
            }
            else -> {
                val fragment = holder as VoiceMailsFragment
                val ivPlayPause = target as ImageView
                val seekBar = extra as SeekBar
                val vm = label as VoicemailsEntity
                val mp3File = vm.mp3File
                val activity = fragment.activity
                if (activity == null || !fragment.isAdded) return
                FirebaseAnalytics.getInstance(activity).logEvent("and_play_voicemail", Bundle())
                var mediaPlayer = fragment.mediaPlayer
                // A playing player is paused but kept on the fragment, so the next click resumes
                // from the same position.
                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    ivPlayPause.setImageResource(R.drawable.play)
                    return
                }
                // The audio file is looked up by name in the app's external files directory. If it
                // is absent, a download is requested and playback waits for a later click.
                val localFile = File(fragment.requireContext().getExternalFilesDir(null), mp3File)
                if (!localFile.exists()) {
                    fragment.voiceMailsViewModel.downloadMp3(mp3File)
                    return
                }
                // One player is kept on the fragment and created only when none exists. Its
                // completion listener is given the same play/pause icon.
                if (fragment.mediaPlayer == null) {
                    try {
                        fragment.mediaPlayer = MediaPlayer.create(fragment.context, Uri.parse(localFile.toString()))
                        fragment.mediaPlayer?.setOnCompletionListener(MediaCompletionListener(fragment, ivPlayPause))
                    } catch (e: Exception) {}
                }
                mediaPlayer = fragment.mediaPlayer
                // MediaPlayer.create returns null when it cannot prepare the file, which leads to
                // the download request below instead of playback.
                if (mediaPlayer != null) {
                    ivPlayPause.setImageResource(R.drawable.pause)
                    try {
                        fragment.mediaPlayer?.let { player ->
                            seekBar.max = player.duration
                            CoroutineScope(Dispatchers.Main).launch { updatePlaybackProgress(player, seekBar) }
                        }
                    } catch (e: Exception) {
                        seekBar.progress = 0
                    }
                    mediaPlayer.start()
                } else {
                    fragment.voiceMailsViewModel.downloadMp3(mp3File)
                }
            }
        }
    }
}
