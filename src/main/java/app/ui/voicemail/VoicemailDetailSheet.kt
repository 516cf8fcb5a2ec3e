/*
 * Builds and shows a bottom sheet for one voicemail, filling the detail layout with its duration,
 * caller, date and transcript and wiring its cards, seek bar and dialog to listeners. A looping
 * rotation animator for the play/pause icon goes to VoiceMailsAnimationRoutine, and cancelling the
 * sheet stops playback.
 */
package app.ui.voicemail

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.billing.AppUtils
import app.credits.ActionClickListener
import app.ui.credits.ActionClickListener as ViewClickListener
import app.dialer.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

internal fun VoiceMailsFragment.showVoicemailDetail(voicemail: VoicemailsEntity) {
    val dialog =
        BottomSheetDialog(requireActivity(), R.style.CustomBottomSheetDialogTheme)
    val inflater = LayoutInflater.from(requireActivity())

    // The drawer layout serves only as the parent for resolving layout params, since attachToRoot
    // is false; setContentView adds the view to the dialog later.
    val sheetView = inflater.inflate(
        R.layout.fragment_voice_mail_details,
        requireActivity().findViewById(R.id.drawer_layout),
        false
    )

    val tvCallerName = sheetView.findViewById<TextView>(R.id.tvCallerNumberId)
    val tvCallDate = sheetView.findViewById<TextView>(R.id.tvCallDateId)
    val tvTranscript = sheetView.findViewById<TextView>(R.id.tvTranscriptTextId)
    val clTranscript = sheetView.findViewById<CardView>(R.id.clTranscriptId)
    val ivTranscriptToggle = sheetView.findViewById<ImageView>(R.id.ivTranscriptToggleId)
    val tvDuration = sheetView.findViewById<TextView>(R.id.tvDurationId)
    val clPlayPause = sheetView.findViewById<CardView>(R.id.clPlayPauseId)
    val ivPlayPause = sheetView.findViewById<ImageView>(R.id.ivPlayPauseId)
    val seekBar = sheetView.findViewById<SeekBar>(R.id.seekBarId)
    val clInfo = sheetView.findViewById<CardView>(R.id.clInfoId)
    val clCallback = sheetView.findViewById<CardView>(R.id.clCallbackId)
    val clDetails = sheetView.findViewById<ConstraintLayout>(R.id.clDetailsId)

    val duration = voicemail.vmDuration
    val durationText = StringBuilder()
    // vmDuration is split as seconds: 3725 gives "1h 2m 5s" and 65 gives "1m 5s". Zero hours and
    // minutes are dropped but seconds always show, so 3600 gives "1h 0s".
    val hours = duration / 3600
    val minutes = duration % 3600 / 60
    val seconds = duration % 60

    if (hours > 0) durationText.append("$hours" + "h ")
    if (minutes > 0) durationText.append("$minutes" + "m ")
    durationText.append(seconds.toString() + "s")

    tvDuration.text = durationText.toString()

    // One turn per 2500 ms, looping forever at constant speed; it is not started here.
    val rotationAnim = ObjectAnimator.ofFloat(ivPlayPause, "rotation", 0f, 360f).apply {
        this.duration = 2500
        repeatCount = ObjectAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    // The routine runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle is
    // destroyed.
    lifecycleScope.launch {
        VoiceMailsAnimationRoutine(this@showVoicemailDetail, ivPlayPause, rotationAnim)()
    }

// --- Callback button visibility ---
    if (voicemail.callSenderName == "ACMECALL")
        // Only an exact match of the sender name to the compared string hides the callback card;
        // any other name shows it.
        clCallback.visibility = View.GONE
    else clCallback.visibility = View.VISIBLE

// --- Caller display name ---
    val callerDisplayName = voicemail.callSenderName.let { sender ->
        val phoneMatcher = Pattern.compile("\\d+").matcher(sender)
        // matches() requires the whole name to be digits, so "12345" is formatted by
        // AppUtils.formatPhoneNumber, while "+12345" or a name with letters is shown as stored.
        val phoneOnly = if (phoneMatcher.matches()) sender else null
        phoneOnly?.let { AppUtils.formatPhoneNumber(it) } ?: voicemail.callSenderName
    }

    tvCallerName.text = callerDisplayName

// --- Date formatting ---
    val formattedDate = try {
        // Any exception, such as a ParseException from a malformed callDate, shows callDate as
        // stored; a null parse result would format the current time instead.
        val parsed = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
        ).parse(voicemail.callDate)
        SimpleDateFormat("EEE, MMM dd 'at' hh:mm a", Locale.getDefault())
            .format(parsed ?: Date())
    } catch (ex: Exception) {
        voicemail.callDate
    }

    tvCallDate.text = formattedDate

// --- Transcript or hide ---
    if (voicemail.isTranscribed == 1) tvTranscript.text = voicemail.transcript
    else clTranscript.visibility = View.GONE

// --- Click listeners ---
    clInfo.setOnClickListener(
        ViewClickListener(
            this, 3, voicemail, ivPlayPause
        )
    )
    // Two classes named ActionClickListener are imported. The info card uses the app.ui.credits
    // one under the alias ViewClickListener, while this card and the play/pause card use the
    // app.credits one.
    clTranscript.setOnClickListener(
        ActionClickListener(
            clDetails,
            this, tvTranscript,
            ivTranscriptToggle, 3
        )
    )
    seekBar.setOnSeekBarChangeListener(VoiceMailSeekBarListener(this))
    clPlayPause.setOnClickListener(
        ActionClickListener(
            this,
            ivPlayPause,
            seekBar, voicemail
        )
    )
    clCallback.setOnClickListener(
        ClickDispatcher(
            13, this,
            voicemail
        )
    )
    // Only a cancel reaches this listener, not a plain dismiss(), so playback stops on back press
    // or an outside touch.
    dialog.setOnCancelListener(DialogCancelListener(this, ivPlayPause))

// --- Show sheet ---
    dialog.setContentView(sheetView)
    dialog.setCanceledOnTouchOutside(true)
    // Registered before show() so the margins apply on the sheet's first appearance.
    dialog.setOnShowListener(BottomSheetShowListener(dialog))
    dialog.show()
}
