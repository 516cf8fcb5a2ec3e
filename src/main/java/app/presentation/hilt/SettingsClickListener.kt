/*
 * Routes clicks on the settings screen to SettingsFragment. The action number fixed at
 * construction decides what a click does: show the greeting, settings or ringtone sheet, open a
 * delete dialog with a fixed key, toggle audio recording behind the RECORD_AUDIO permission,
 * navigate up, or build the record-greeting bottom sheet. Action 9 wires that sheet's record card
 * back to this class with action 5, so recording from the sheet takes the same permission and
 * toggle path. All effects go through fragment members; the listener keeps only the fragment and
 * the action.
 */
package app.presentation.hilt

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.binding.RecordingPanelBinding
import app.dialer.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.visualizer.amplitude.AudioRecordView
import kotlinx.coroutines.launch

/**
 * Holds the fragment and an action value that is fixed at construction and matched on every click.
 */
class SettingsClickListener(
    private val fragment: SettingsFragment,
    private val action: Int
) : View.OnClickListener {
    /**
     * Actions 0, 1, 5, 10 and the fallback swallow every Exception, so a failure there leaves the
     * click with no visible effect. Actions 2 to 4 and 6 to 9 let exceptions reach the caller.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                try {
                    fragment.showGreetingSheet()
                } catch (e: Exception) {
                }
            }
            1 -> {
                try {
                    val parent = fragment.binding.spinner
                    // Hands the click on to the binding's spinner, so it reacts as if tapped
                    // directly.
                    parent.performClick()
                } catch (e: Exception) {
                }
            }
            2 -> {
                // The delete actions differ only in the key string passed to showDeleteDialog:
                // messages, calls, voicemail, allData or deleteAccount.
                fragment.showDeleteDialog("messages")
            }
            3 -> {
                fragment.showDeleteDialog("calls")
            }
            4 -> {
                fragment.showDeleteDialog("voicemail")
            }
            5 -> {
                try {
                    // With the permission granted, recording toggles on fragment.isRecording:
                    // false starts it, true stops it. Otherwise a rationale dialog is shown when
                    // the system reports one is due, which typically follows an earlier denial.
                    // Only when no rationale is due is the permission request launched.
                    if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        val f = fragment
                        if (!f.isRecording) {
                            f.startRecording()
                        } else {
                            f.stopRecording()
                        }
                    } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        fragment.showPermissionsDialog()
                    } else {
                        fragment.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    }
                } catch (e: Exception) {
                }
            }
            6 -> {
                fragment.showDeleteDialog("allData")
            }
            7 -> {
                fragment.showDeleteDialog("deleteAccount")
            }
            8 -> {
                // Leaves the screen through the navigation controller's up action.
                fragment.findNavController().navigateUp()
            }
            9 -> {
                // releaseMedia runs before mediaPlayer is replaced further down, so the previous
                // player passes through it first.
                fragment.releaseMedia()
                val bottomSheetDialog = BottomSheetDialog(fragment.requireContext())
                // Inflated with no parent and attachToRoot false; the root only becomes the
                // dialog's content view near the end.
                val inflate = fragment.getLayoutInflater().inflate(R.layout.bottom_sheet_record_greeting, null, false)
                // Each required child is looked up in turn, and each nested branch continues only
                // if its view is found. The first missing view ends in a NullPointerException
                // naming its resource, so the order of these checks decides which ID is reported.
                val recordCard = ViewBindings.findChildViewById<CardView>(inflate, R.id.recordCard)
                if (recordCard != null) {
                    // cancelText, greetingButtons and greeting_061a are only checked for presence
                    // and are not kept in the binding. A missing one still aborts building the
                    // sheet.
                    if (ViewBindings.findChildViewById<CardView>(inflate, R.id.cancelText) != null) {
                        val actionCard = ViewBindings.findChildViewById<CardView>(inflate, R.id.cardView)
                        if (actionCard != null) {
                            val firstCard = ViewBindings.findChildViewById<ImageView>(inflate, R.id.first_card)
                            if (firstCard != null) {
                                val firstCardPlay = ViewBindings.findChildViewById<ImageView>(inflate, R.id.first_card_play)
                                if (firstCardPlay != null) {
                                    if (ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.greetingButtons) != null) {
                                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(inflate, R.id.progressBar)
                                        if (progressBar != null) {
                                            // The root must be a ConstraintLayout; any other root
                                            // type throws ClassCastException here.
                                            val rootLayout = inflate as ConstraintLayout
                                            val selectText = ViewBindings.findChildViewById<TextView>(inflate, R.id.selectText)
                                            if (selectText != null) {
                                                val stopText = ViewBindings.findChildViewById<TextView>(inflate, R.id.stopText)
                                                if (stopText != null) {
                                                    val tickIcon = ViewBindings.findChildViewById<TextView>(inflate, R.id.tickIcon)
                                                    if (tickIcon != null) {
                                                        val timerText = ViewBindings.findChildViewById<TextView>(inflate, R.id.timerText)
                                                        if (timerText != null) {
                                                            val titleText = ViewBindings.findChildViewById<TextView>(inflate, R.id.titleText)
                                                            if (titleText != null) {
                                                                val durationText = ViewBindings.findChildViewById<TextView>(inflate, R.id.tvDuration)
                                                                if (durationText != null) {
                                                                    if (ViewBindings.findChildViewById<TextView>(inflate, R.id.greeting_061a) != null) {
                                                                        val voiceView = ViewBindings.findChildViewById<AudioRecordView>(inflate, R.id.voiceView)
                                                                        if (voiceView != null) {
                                                                            // The thirteen views found above go into
                                                                            // RecordingPanelBinding in this order. That one
                                                                            // binding is shared with the fragment, the collector
                                                                            // and the click listeners below.
                                                                            val panelBinding = RecordingPanelBinding(
                                                                                rootLayout, recordCard, actionCard, firstCard, firstCardPlay,
                                                                                progressBar, selectText, stopText, tickIcon, timerText, titleText, durationText, voiceView
                                                                            )
                                                                            // Fragment state is reset for a fresh sheet: the new
                                                                            // binding, a new MediaPlayer, and both flags false.
                                                                            // Because isRecording is false, the first tap on
                                                                            // recordCard with the permission granted starts
                                                                            // recording.
                                                                            fragment.bottomSheetBinding = panelBinding
                                                                            fragment.mediaPlayer = MediaPlayer()
                                                                            fragment.isRecordingDisabled = false
                                                                            fragment.isRecording = false
                                                                            // The collector runs in the fragment's
                                                                            // lifecycleScope, so it ends when the fragment is
                                                                            // destroyed, not when this dialog closes. Each
                                                                            // opening of the sheet launches another collector.
                                                                            fragment.lifecycleScope.launch { SettingsGCollector(fragment, panelBinding, bottomSheetDialog).collect() }
                                                                            // The sheet's record card reuses action 5 of this
                                                                            // class, so recording from the sheet follows the
                                                                            // same permission check and toggle.
                                                                            recordCard.setOnClickListener(SettingsClickListener(fragment, 5))
                                                                            firstCard.setOnClickListener(RecordingPlayClickListener(fragment, panelBinding))
                                                                            actionCard.setOnClickListener(ClickDispatcher(23, fragment, panelBinding))
                                                                            // Cancelling by back press, or by an outside touch
                                                                            // once setCanceledOnTouchOutside(true) below
                                                                            // applies, releases media.
                                                                            bottomSheetDialog.setOnCancelListener(SettingsCancelListener(fragment))
                                                                            bottomSheetDialog.setContentView(rootLayout)
                                                                            bottomSheetDialog.setCanceledOnTouchOutside(true)
                                                                            bottomSheetDialog.setCancelable(true)
                                                                            // Showing comes last, after every listener and the
                                                                            // content view are in place.
                                                                            bottomSheetDialog.show()
                                                                            return
                                                                        }
                                                                        // Reached only when voiceView is missing.
                                                                        // getResourceName gives the full resource name used
                                                                        // in the message.
                                                                        val resName = inflate.getResources().getResourceName(R.id.voiceView)
                                                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                    }
                                                                    val resName = inflate.getResources().getResourceName(R.id.greeting_061a)
                                                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                                }
                                                                val resName = inflate.getResources().getResourceName(R.id.tvDuration)
                                                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                            }
                                                            val resName = inflate.getResources().getResourceName(R.id.titleText)
                                                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                        }
                                                        val resName = inflate.getResources().getResourceName(R.id.timerText)
                                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                    }
                                                    val resName = inflate.getResources().getResourceName(R.id.tickIcon)
                                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                                }
                                                val resName = inflate.getResources().getResourceName(R.id.stopText)
                                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                                            }
                                            val resName = inflate.getResources().getResourceName(R.id.selectText)
                                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                                        }
                                        val resName = inflate.getResources().getResourceName(R.id.progressBar)
                                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                                    }
                                    val resName = inflate.getResources().getResourceName(R.id.greetingButtons)
                                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                                }
                                val resName = inflate.getResources().getResourceName(R.id.first_card_play)
                                throw NullPointerException("Missing required view with ID: ".plus(resName))
                            }
                            val resName = inflate.getResources().getResourceName(R.id.first_card)
                            throw NullPointerException("Missing required view with ID: ".plus(resName))
                        }
                        val resName = inflate.getResources().getResourceName(R.id.cardView)
                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                    }
                    val resName = inflate.getResources().getResourceName(R.id.cancelText)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }
                val resName = inflate.getResources().getResourceName(R.id.recordCard)
                // recordCard is checked before any other view, so a layout missing it always
                // reports this ID first.
                throw NullPointerException("Missing required view with ID: ".plus(resName))
            }
            10 -> {
                try {
                    fragment.showSettingsSheet()
                } catch (e: Exception) {
                }
            }
            else -> {
                try {
                    fragment.showRingtoneSheet()
                } catch (e: Exception) {
                }
            }
        }
    }
}
