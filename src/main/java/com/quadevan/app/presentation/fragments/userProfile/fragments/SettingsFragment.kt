/*
 * Runs a settings screen whose cards open bottom sheets and dialogs, stores the ringtone choice in
 * shared preferences, and records and plays a greeting. Each card gets a shared listener or
 * dispatcher class, built with this fragment and a number that tells the instances apart. Every
 * sheet starts a collector in the view model's scope plus UI collector jobs that hold the sheet's
 * views and dialog. Recorder, player, handlers and the recording flags are shared fields that
 * onPause and onStop tear down through stopRecording and releaseMedia. The recording panel binding
 * must be assigned before startRecording runs; otherwise the exception is swallowed and nothing
 * happens.
 */
package com.quadevan.app.presentation.fragments.userProfile.fragments

import com.quadevan.app.R
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.CardFormBinding
import app.binding.RecordingPanelBinding
import app.binding.SettingsFormBinding
import binding.SettingsLayoutBinding
import app.dialer.ClickDispatcher
import app.esim.activation.ActivityResultDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import app.presentation.hilt.CallForwardingDisabledCollectorJob
import app.presentation.hilt.CallForwardingEnabledCollectorJob
import app.presentation.hilt.SettingsJCollector
import app.presentation.hilt.SettingsNCollector
import app.presentation.hilt.RingtoneSpinnerListener
import app.presentation.hilt.SearchToggleListener
import app.presentation.hilt.SettingsFragmentHandler
import app.presentation.hilt.SettingsFragmentHiltBase
import app.presentation.hilt.SettingsRecorderTask
import app.presentation.hilt.SettingsTask
import app.presentation.hilt.SettingsSwitchCollector
import app.presentation.hilt.SettingsYCollector
import app.presentation.hilt.SurveyStateCollectorJob
import kotlinx.coroutines.launch
import app.presentation.hilt.SettingsClickListener
import app.ui.credits.ActionClickListener
import androidx.lifecycle.Observer
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import com.quadevan.app.utils.model.NetworkResponse
import settings.SettingsViewModel
import settings.callForwardingCollector
import settings.userCnameCollector
import settings.userSpamCollector
import app.billing.AppUtils
import app.viewmodel.AuthViewModel
import com.visualizer.amplitude.AudioRecordView
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@AndroidEntryPoint
class SettingsFragment : SettingsFragmentHiltBase() {
    @JvmField var items = ArrayList<Int>()
    val settingsViewModel: SettingsViewModel by viewModels()
    lateinit var binding: SettingsLayoutBinding
    lateinit var bottomSheetBinding: RecordingPanelBinding
    val userViewModel: AuthViewModel by activityViewModels()
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var mediaPlayer: MediaPlayer? = null

    @JvmField var pendingIndex: Int = 0
    @JvmField var selectedIndex: Int = 0
    @JvmField var volumeLevel: Int = 0
    /**
     * A single worker thread runs recording tasks one at a time, off the main thread; the same
     * executor serves the fragment's whole life.
     */
    val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField var recordingHandler: Handler? = null
    @JvmField var playbackHandler: Handler? = null
    @JvmField var isRecording: Boolean = false
    @JvmField var defaultIndex: Int = 0

    @JvmField var ringtoneName: String? = null
    var selectedRingtone: String? = null

    @JvmField var isRecordingDisabled: Boolean = false


    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it is started, as the Activity Result API requires. The granted flag is
     * forwarded to a dispatcher.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            ActivityResultDispatcher(this, 8).onActivityResult(it)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsLayoutBinding.inflate(inflater, container, false)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }

    /**
     * Stops a player that is still playing, then replaces it with a new player for the raw
     * resource. MediaPlayer.create returns null when the resource cannot be prepared, and then the
     * run block is skipped. On success a main-looper handler posts a task 8000 ms after playback
     * starts; releaseMedia clears it.
     */
    fun playRingtone(rawResId: Int) {
        try {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
            }
            mediaPlayer = MediaPlayer.create(requireActivity(), rawResId)
            mediaPlayer?.run {
                start()
                playbackHandler = Handler(Looper.getMainLooper())
                playbackHandler?.postDelayed(SettingsTask(this@SettingsFragment, 1), 8000)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * stopRecording must run before releaseMedia: it stops the recorder and resets the panel, then
     * nulls the field, so releaseMedia never releases a recorder that was left running.
     */
    override fun onPause() {
        super.onPause()
        stopRecording()
        releaseMedia()
    }

    /**
     * Repeats the release in case onPause did not cover it; releaseMedia null-checks and clears
     * each field, so a second call does nothing.
     */
    override fun onStop() {
        super.onStop()
        releaseMedia()
    }

    /**
     * Builds the greeting file path in the app-specific external Music directory. If that
     * directory is unavailable, getExternalFilesDir returns null, java.io.File ignores the null
     * parent, and the path is just the file name. Null comes back only when an exception is
     * thrown, such as requireActivity failing after the fragment has detached.
     */
    fun getRecordingFilePath(): String? {
        try {
            val contextWrapper = ContextWrapper(requireActivity().applicationContext)
            val musicDirectory = contextWrapper.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            return File(musicDirectory, "greeting.mp3").path
        } catch (_: Exception) {
            return null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back callback is added disabled and follows the view lifecycle, so it has no effect
        // until something enables it.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            false,
            SettingsFragmentHandler(this, 0)
        )
        // All cards share SettingsClickListener; only the integer passed with the fragment tells
        // the instances apart.
        binding.settingsText.setOnClickListener(SettingsClickListener(this, 8))
        binding.cardView9Button.setOnClickListener(SettingsClickListener(this, 9))
        binding.cardView2Button.setOnClickListener(SettingsClickListener(this, 10))
        binding.cardView1Button.setOnClickListener(SettingsClickListener(this, 11))
        binding.cardView10Button.setOnClickListener(SettingsClickListener(this, 0))

        // The array's entry positions must match the indices from the file-name mapping below.
        val spinnerAdapter = ArrayAdapter.createFromResource(
            requireActivity(), R.array.ringtone_names, R.layout.spinner_item
        )
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        binding.spinner.adapter = spinnerAdapter
        // Reads the same preferences file and key that saveRingtone writes; if nothing is saved
        // yet, the empty default maps to position 0.
        selectedRingtone = requireActivity().getSharedPreferences(
            "com.quadevan.store",
            Context.MODE_PRIVATE
        ).getString("ringtone", "")

        // Turns the stored file name into a spinner position, e.g. "ringtone_3.wav" gives 3. An
        // empty, null or unlisted name falls through to 0.
        val ringIndex = when (selectedRingtone) {
            "ringtone_1.wav" -> 1
            "ringtone_2.wav" -> 2
            "ringtone_3.wav" -> 3
            "ringtone_4.wav" -> 4
            "ringtone_5.wav" -> 5
            "ringtone_6.wav" -> 6
            "ringtone_7.wav" -> 7
            else -> 0
        }
        binding.spinner.setSelection(ringIndex, true)
        binding.spinner.onItemSelectedListener = RingtoneSpinnerListener(this)

        binding.cardView8Button.setOnClickListener(SettingsClickListener(this, 1))
        binding.cardView6Button.setOnClickListener(SettingsClickListener(this, 2))
        binding.cardView4Button.setOnClickListener(SettingsClickListener(this, 3))
        binding.cardView7Button.setOnClickListener(SettingsClickListener(this, 4))
        binding.cardView5Button.setOnClickListener(SettingsClickListener(this, 6))
        binding.cardView3Button.setOnClickListener(SettingsClickListener(this, 7))
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the handler never touches a dead binding.
        settingsViewModel.logoutResult.observe(
            viewLifecycleOwner,
            Observer(SettingsFragmentHandler(this, 1))
        )
    }

    /**
     * A null choice is saved as an empty string, which the mapping in onViewCreated turns into
     * position 0 next time.
     */
    fun selectRingtone(ringtone: String?) {
        try {
            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(requireActivity())
            val bundle = Bundle()
            firebaseAnalytics.logEvent("and_set_ring_tone", bundle)
            if (ringtone != null) {
                saveRingtone(ringtone)
            } else {
                saveRingtone("")
            }

        } catch (e: Exception) {
        }

    }

    /**
     * commit writes synchronously and returns whether it succeeded; that result is ignored, and
     * any exception is swallowed.
     */
    fun saveRingtone(tune: String) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
            val bundle = Bundle()
            firebaseAnalytics.logEvent("and_set_ring_tone", bundle)
            val sharedPreferences =
                requireActivity().getSharedPreferences(
                    "com.quadevan.store",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            editor.putString("ringtone", tune)
            editor.commit()

        } catch (_: Exception) {
        }
    }

    /**
     * Builds a bottom sheet from SettingsFormBinding. One collector starts in the view model's
     * scope, and three jobs start in the fragment's lifecycleScope, holding the sheet binding and
     * dialog. The jobs are tied to the fragment, not to the dialog, so closing the sheet does not
     * cancel them, and each call starts a new set.
     */
    fun showRingtoneSheet() {
        val dialog = BottomSheetDialog(requireContext())
        val sheetBinding = SettingsFormBinding.inflate(layoutInflater, null, false)
        settingsViewModel.viewModelScope.launch { callForwardingCollector(settingsViewModel) }
        lifecycleScope.launch { CallForwardingEnabledCollectorJob(this@SettingsFragment, sheetBinding, dialog).run() }
        lifecycleScope.launch { CallForwardingDisabledCollectorJob(this@SettingsFragment, sheetBinding, dialog).run() }
        lifecycleScope.launch { SurveyStateCollectorJob(this@SettingsFragment, sheetBinding).run() }
        sheetBinding.searchSwitch.setOnCheckedChangeListener(SearchToggleListener(sheetBinding, this))
        sheetBinding.alertSaveButton.setOnClickListener(
            ClickDispatcher(21, sheetBinding, this)
        )
        dialog.setContentView(sheetBinding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Same pattern as showRingtoneSheet, using the CardFormBinding layout, the userCnameCollector
     * view-model collector, and two fragment-scoped jobs. The save button goes through
     * ClickDispatcher with 22.
     */
    fun showGreetingSheet() {
        val dialog = BottomSheetDialog(requireContext())
        val sheetBinding = CardFormBinding.inflateCallerName(layoutInflater, null, false)
        settingsViewModel.viewModelScope.launch { userCnameCollector(settingsViewModel) }
        lifecycleScope.launch { SettingsJCollector(this@SettingsFragment, sheetBinding).collect() }
        lifecycleScope.launch { SettingsNCollector(this@SettingsFragment, sheetBinding, dialog).collect() }
        sheetBinding.alertSaveButton.setOnClickListener(
            ClickDispatcher(22, sheetBinding, this)
        )
        dialog.setContentView(sheetBinding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Inflates the spam-filter layout by hand and looks up its switch and progress bar. The switch
     * collector runs in the fragment's lifecycleScope. The collector holding the dialog uses
     * viewLifecycleOwner's scope, so it ends when the view is destroyed. Unlike the other sheets,
     * this one keeps the dialog's default cancel settings.
     */
    fun showSettingsSheet() {
        val dialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_spam_filter, null)
        val searchSwitch =
            sheetView.findViewById<SwitchCompat>(R.id.spamFilterSwitch)
        val progressView =
            sheetView.findViewById<ProgressBar>(R.id.spamFilterProgressBar)
        settingsViewModel.viewModelScope.launch { userSpamCollector(settingsViewModel) }
        lifecycleScope.launch { SettingsSwitchCollector(this@SettingsFragment, searchSwitch).collect() }
        viewLifecycleOwner.lifecycleScope.launch {
            SettingsYCollector(this@SettingsFragment, progressView, searchSwitch, dialog).collect()
        }
        dialog.setContentView(sheetView)
        dialog.show()
    }

    /**
     * Builds one delete sheet for several targets, keyed by type. The confirm button passes the
     * type to ActionClickListener, and the sheet reacts to deleteDataResult through a
     * view-lifecycle observer. Each call adds another observer, which stays until the view is
     * destroyed, not just until this sheet closes.
     */
    fun showDeleteDialog(type: String) {
        val dialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.bottom_sheet_delete_data, null)
        val confirmButton = view.findViewById<CardView>(R.id.deleteConfirmButton)
        val resultText = view.findViewById<TextView>(R.id.deleteResultText)
        val titleText = view.findViewById<TextView>(R.id.deleteTitleText)
        val descriptionText = view.findViewById<TextView>(R.id.deleteDescriptionText)
        val progressView = view.findViewById<ProgressBar>(R.id.deleteProgressBar)
        // The repository already removed the local rows when the server accepted the request.
        val deleteResultHandler = Observer<NetworkResponse> {
            // Loading shows the progress bar. A success of true hides it and dismisses the sheet;
            // a failure hides it and shows a toast. A null success counts as not successful. A
            // value that is not loading and has neither outcome changes nothing.
            if (it.isLoading) {
                progressView.visibility = VISIBLE
                resultText.visibility = GONE
            } else if (it.success == true || it.failure != null) {
                progressView.visibility = GONE
                resultText.visibility = VISIBLE
                if (it.success == true) dialog.dismiss()
                else Toast.makeText(requireActivity(), "Error deleting data.", Toast.LENGTH_SHORT).show()
            }
        }
        // The last result is cleared so this sheet does not act on an earlier one.
        settingsViewModel.deleteDataResult.value = NetworkResponse()
        settingsViewModel.deleteDataResult.observe(
            viewLifecycleOwner,
            deleteResultHandler
        )
        // An unmatched type leaves the layout's own title and description, but the type is still
        // passed on to the confirm listener.
        when (type) {
            "messages" -> {
                titleText.setText(R.string.delete_messages_title)
                descriptionText.setText(R.string.delete_messages_description)
            }

            "calls" -> {
                titleText.setText(R.string.delete_calls_title)
                descriptionText.setText(R.string.delete_calls_description)
            }

            "voicemail" -> {
                titleText.setText(R.string.delete_voicemail_title)
                descriptionText.setText(R.string.delete_voicemail_description)
            }

            "allData" -> {
                titleText.setText(R.string.delete_all_data_title)
                descriptionText.setText(R.string.delete_all_data_description)
            }

            "deleteAccount" -> {
                titleText.setText(R.string.delete_account_title)
                descriptionText.setText(R.string.delete_account_description)
            }
        }
        confirmButton.setOnClickListener(ActionClickListener(type, 8, this, dialog))
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Shows a custom-view AlertDialog whose title and message are fixed English strings, while the
     * button labels come from string resources.
     */
    fun showPermissionsDialog() {
        val dialogView =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.dialog_permission, null)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        val cancelButton = dialogView.findViewById<CardView>(R.id.btnCancel)
        val allowButton = dialogView.findViewById<CardView>(R.id.btnOk)
        val cancelText = dialogView.findViewById<TextView>(R.id.txtCancel)
        val buttonText = dialogView.findViewById<TextView>(R.id.txtOk)
        val descriptionText =
            dialogView.findViewById<TextView>(R.id.txtMessage)
        val previewText = dialogView.findViewById<TextView>(R.id.txtTitle)
        val iconImage = dialogView.findViewById<ImageView>(R.id.permissionIcon)

        previewText.text = "Permissions"
        descriptionText.text =
            "Allowing permissions ensures app functionality and a better user experience. You can always revoke access later."
        // The dialog is created before the listeners are set because both buttons need this
        // instance, one to pass it on and one to dismiss it.
        val dialog = builder.create()
        cancelText.text = getString(R.string.cancel)
        buttonText.text = getString(R.string.ok)
        allowButton.setOnClickListener(ClickDispatcher(24, this, dialog))
        cancelButton.setOnClickListener({ dialog.dismiss() })
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog.show()
    }

    /**
     * Replaces playbackHandler with a new main-looper handler and posts the recorder task right
     * away, so it runs on the UI thread.
     */
    fun postRecorderUpdate() {
        try {
            playbackHandler = Handler(Looper.getMainLooper())
            playbackHandler?.post(SettingsRecorderTask(this, 0))
        } catch (_: Exception) {
        }
    }

    /**
     * Releases without stopping first, which MediaRecorder and MediaPlayer allow.
     * removeCallbacksAndMessages(null) drops every pending callback on each handler.
     */
    fun releaseMedia() {
        if (recorder != null) {
            recorder?.release()
            recorder = null
        }
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        playbackHandler?.removeCallbacksAndMessages(null)
        recordingHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * isRecording is set before the panel switches to its recording layout. The recording itself
     * runs as a task on backgroundExecutor. If bottomSheetBinding was never assigned, the access
     * throws, the catch swallows it, and nothing is started.
     */
    fun startRecording() {
        try {
            if (!isRecordingDisabled) {
                isRecording = true
                bottomSheetBinding.statusText.visibility = View.GONE
                bottomSheetBinding.inputField.visibility = View.VISIBLE
                bottomSheetBinding.titleText.visibility = View.GONE
                bottomSheetBinding.recordView.visibility = View.VISIBLE
                bottomSheetBinding.thirdCard.visibility = View.GONE
                bottomSheetBinding.itemList.visibility = View.GONE
                backgroundExecutor.execute(SettingsRecorderTask(this, 2))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Undoes startRecording's layout: the input field and record view are hidden again and the
     * title, third card and list come back, while the status text stays hidden.
     */
    fun stopRecording() {
        try {
            if (!isRecordingDisabled) {
                // The recording panel may not have been shown yet
                if (::bottomSheetBinding.isInitialized) {
                    bottomSheetBinding.statusText.visibility = View.GONE
                    bottomSheetBinding.inputField.visibility = View.GONE
                    bottomSheetBinding.titleText.visibility = View.VISIBLE
                    bottomSheetBinding.recordView.visibility = View.GONE
                    bottomSheetBinding.thirdCard.visibility = View.VISIBLE
                    bottomSheetBinding.itemList.visibility = View.VISIBLE
                    (bottomSheetBinding.recordView as AudioRecordView).c()
                }
                // Copying the field to a local makes the null check and stop act on the same
                // instance. MediaRecorder.stop throws a RuntimeException when no valid audio was
                // captured; the catch then skips the reset, release and index reset that follow.
                val activeRecorder = recorder
                if (activeRecorder != null) {
                    activeRecorder.stop()
                    recorder?.reset()
                    recorder?.release()
                    recorder = null
                    // Both indices go back to defaultIndex, so the next selection starts from the
                    // same baseline.
                    pendingIndex = defaultIndex
                    selectedIndex = defaultIndex
                    isRecording = false
                    // runOnUiThread runs the task at once when already on the main thread, as it
                    // is from onPause; otherwise it posts the task there.
                    requireActivity().runOnUiThread(SettingsTask(this, 0))
                }
            }
        } catch (_: Exception) {
        }
    }
}
