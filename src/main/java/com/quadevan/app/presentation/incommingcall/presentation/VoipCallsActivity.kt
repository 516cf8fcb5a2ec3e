/*
 * Drives the screen for one VoIP call: an outgoing call started from a dialer, an incoming call
 * waiting to be answered, or a call already in progress. onCreate inflates the layout, creates the
 * system services and the Bluetooth and signal managers, attaches observers, reads the launch
 * extras and then waits on the microphone permission. Once that is granted, startCallSetup starts
 * the foreground call service, binds the view model to it and asks for the optional Bluetooth and
 * phone-state permissions. Call state, mute, duration, audio route and signal level arrive as
 * LiveData and are drawn onto the binding, while the lifecycle callbacks register and remove
 * receivers, the sensor listener and monitoring in pairs. Closing goes through shutdownCall, which
 * isCleaningUp guards so that overlapping teardowns are skipped.
 */
package com.quadevan.app.presentation.incommingcall.presentation

import app.binding.CardGridBinding
import app.credits.ObserverFunctionAdapter
import incomingcall.AudioRoute
import app.incomingcall.audio.VoipCallsClickListener
import app.incomingcall.audio.VoipCallsReceiver
import app.voip.VoipViewModel
import app.bluetooth.BluetoothAudioManager
import app.incomingcall.audio.VoipCallsObserver
import app.incomingcall.audio.VoipCallsUpdateHandler
import audio.SignalStrengthManager
import util.AppUtilityHelper
import com.quadevan.app.R
import com.quadevan.app.presentation.incommingcall.service.VoipCallsService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.linphone.core.AudioDevice
import org.linphone.core.Core
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

/**
 * Implements SensorEventListener so that onSensorChanged receives readings from the sensor that
 * onResume registers. onPause and shutdownCall remove that registration.
 */
class VoipCallsActivity : AppCompatActivity(), SensorEventListener {

    lateinit var binding: CardGridBinding
    /**
     * Both sensor fields are filled in initSystemServices. A null proximitySensor means onResume
     * registers no listener, so the black screen never appears.
     */
    var sensorManager: SensorManager? = null
    var proximitySensor: Sensor? = null
    /**
     * Set in initSystemServices. dismissIncomingUi uses it too, so that method must only run after
     * onCreate has reached initSystemServices.
     */
    lateinit var manager: NotificationManager
    var audioManager: AudioManager? = null
    /**
     * Created lazily by showBlackScreen and then reused, so later calls only show it again.
     * onSensorChanged and shutdownCall dismiss it.
     */
    @JvmField var blackScreenDialog: Dialog? = null
    /**
     * Each showAudioOutputSheet call builds a new sheet and stores it here, so shutdownCall can
     * only dismiss the most recent one.
     */
    @JvmField var audioDeviceSheet: BottomSheetDialog? = null
    /**
     * Seconds shown by the call timer. The timer coroutine, onResume and the saved instance state
     * all read and write it.
     */
    var callDurationSeconds = 0L
    
    /**
     * Set by a dialer launch and by placeOutgoingCall when the service is not connected yet. It is
     * saved and restored with the instance state.
     */
    var shouldStartCall = false
    /**
     * Marks an answer that is waiting on the microphone permission. The launcher callback uses it
     * and clears it, and either permission dialog's cancel button also clears it.
     */
    var shouldAnswerCall = false
    /**
     * After readLaunchArguments it holds only letters and digits with a leading plus sign, or it
     * is empty. placeOutgoingCall expects it to be non-null.
     */
    var callingNumber: String? = null
    /**
     * Built at the end of onCreate and registered in onStart. A failure earlier in onCreate leaves
     * it null, so onStart then registers nothing.
     */
    var missedCallReceiver: VoipCallsReceiver? = null
    /**
     * The "answer" extra of an incoming launch. Only "yes", "no" and "pushNo" change which buttons
     * are visible.
     */
    var answerAction: String? = null
    @JvmField var linphoneCore: Core? = null

    /**
     * These two flags let the register and unregister methods run any number of times without
     * registering a receiver twice.
     */
    var systemReceiversRegistered = false
    var localReceiversRegistered = false

    /**
     * Within this file it is only written to and read back from the saved instance state.
     */
    var dialedNumbers = ""
    var callerNumber = ""

    /**
     * Set at the very start of onDestroy. Most methods return at once when it is set, so late
     * callbacks, dialog buttons and coroutines do nothing.
     */
    @JvmField var isDestroyed = false
    /**
     * True while shutdownCall runs. closeActivity, onStart and onResume skip their work during
     * that time.
     */
    var isCleaningUp = false

    var callerName = ""
    lateinit var callsActivityViewModel: VoipViewModel

    var bluetoothAudioManager: BluetoothAudioManager? = null
    var signalStrengthManager: SignalStrengthManager? = null
    /**
     * The running timer coroutine. Each start cancels the previous one, and onPause and
     * shutdownCall cancel it and set it to null.
     */
    var callTimerJob: Job? = null

    /**
     * The route in use now. The Bluetooth observer changes it directly and then posts the same
     * value to audioModeLiveData.
     */
    var audioMode = AudioRoute.EARPIECE
    /**
     * Mirrors the last value from the Bluetooth manager's deviceConnected LiveData. It is saved
     * with the instance state.
     */
    var isBluetoothAvailable = false

    /**
     * The mutable backing LiveData for the route. Observers read the read-only audioModeData, and
     * showAudioOutputSheet reads the value directly.
     */
    @JvmField val audioModeLiveData = MutableLiveData<AudioRoute>()
    val audioModeData: LiveData<AudioRoute> = audioModeLiveData

    /**
     * Set by requestMicPermission and cleared only when the permission is granted. After a denial
     * it stays set, so startVoipIfReady keeps returning early.
     */
    var micPermissionRequested = false
    /**
     * Set once the settings screen has been opened from the denial dialog. onResume checks it to
     * continue setup when the user comes back with the permission granted.
     */
    var permissionGrantPending = false

    /**
     * Registered in a field initializer because androidx requires registerForActivityResult before
     * the activity is started. On a grant, an answer that was waiting takes priority over the
     * normal startCallSetup path. On a denial, the settings dialog is shown instead.
     */
    val micPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isDestroyed) {
                if (isGranted) {
                    micPermissionRequested = false
                    if (shouldAnswerCall) {
                        shouldAnswerCall = false
                        answerIncomingCall()
                    } else {
                        startCallSetup()
                    }
                } else {
                    shouldAnswerCall = false
                    showPermanentDeniedDialog()
                }
            }
        }

    /**
     * The result map is ignored. proceedWithCallFeatures checks the Bluetooth and phone-state
     * permissions again itself, so it runs with whatever subset was granted.
     */
    val optionalPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
            if (!isDestroyed) {
                proceedWithCallFeatures()
            }
        }

    /**
     * Four receivers, each built with a different code. registerLocalReceivers connects each one
     * to its own local broadcast action.
     */
    val callStateReceiver = 
        VoipCallsReceiver(this, 3)
    val serviceCleanupReceiver = 
        VoipCallsReceiver(this, 4)
    val audioDeviceReceiver = 
        VoipCallsReceiver(this, 1)
    val audioDevicesListReceiver = 
        VoipCallsReceiver(this, 2)

    /**
     * The order matters. The binding must exist before any view is touched, and initSystemServices
     * must run before observeAudioAndSignal, which dereferences both managers with !!. The view
     * model must exist before observeViewModel and startCallSetup. Any exception closes the
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = CardGridBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initSystemServices()
            observeAudioAndSignal()
            setClickListeners()
            readLaunchArguments(intent.extras)
            callsActivityViewModel = ViewModelProvider(this)[VoipViewModel::class.java]
            observeViewModel()

            // Without the microphone permission, nothing starts here. The launcher callback later
            // calls startCallSetup or answerIncomingCall.
            if (!isDestroyed) {
                Log.d(TAG, "Checking permissions...")
                if (!hasMicPermission()) {
                    Log.d(TAG, "Microphone permission missing - requesting")
                    requestMicPermission()
                } else {
                    Log.d(TAG, "Microphone permission already granted")
                    startCallSetup()
                }
            }
            // Only created here. onStart registers it for the "missedcall" action.
            missedCallReceiver = VoipCallsReceiver(this, 0)
        } catch (ex: Exception) {
            Log.e(TAG, "Error in onCreate", ex)
            closeActivity()
        }
    }

    /**
     * Handles three kinds of launch. "fromOnGoing" restarts the timer from the notification's
     * start time. "fromDialer" prepares an outgoing call and returns. Every other bundle is
     * treated as an incoming call. callerNumber first takes displayName, and only the incoming
     * path replaces it with the callerNumber extra.
     */
    fun readLaunchArguments(args: Bundle?) {
        if (isDestroyed || args == null) return
    
        callerNumber = args.getString("displayName", "")
        if (args.containsKey("fromOnGoing")) {
            // notificationTime is passed to startCallTimer as an epoch start in milliseconds. If
            // the extra is missing, getLong gives 0.
            startCallTimer(args.getLong("notificationTime"))
            setCallActionsVisible(false)
        }
        
        if (args.containsKey("fromDialer")) {
            shouldStartCall = true
            setCallActionsVisible(false)
            val country = args.getString("country", "")
            val raw = Pattern.compile("[^a-zA-Z0-9]+").matcher(args.getString("callingNumber", "")).replaceAll("").trim()
            // Because the plus sign was stripped, every non-empty result gets one prepended. An
            // empty result stays empty, and the fallback label is shown.
            callingNumber = if (raw.isEmpty()) raw else if (!raw.startsWith("+")) "+$raw" else raw
            if (callingNumber!!.isNotEmpty()) {
                // If the country extra is empty, formatPhoneNumber formats "+1…" numbers as US
                // numbers and returns other plus-prefixed numbers unchanged.
                val formatted = formatPhoneNumber(callingNumber!!, country)
                if (formatted.isNotEmpty()) {
                    binding.text1.text = formatted
                } else {
                    binding.text1.text = getString(R.string.ua2ca)
                }
            } else {
                binding.text1.text = getString(R.string.ua2ca)
            }
            return
        }
        answerAction = args.getString("answer")
        callerNumber = args.getString("callerNumber", "")
        callerName = args.getString("displayName", "")
        // "yes" hides the answer controls. "no" and "pushNo" show them and attach their listeners.
        // Any other value, including null, leaves visibility as the layout set it.
        when (answerAction) {
            "yes" -> setCallActionsVisible(false)
            "no" -> setCallActionsVisible(true)
            "pushNo" -> setCallActionsVisible(true)
        }
        // This runs only on the incoming path. It uses the callerName and callerNumber values read
        // just above.
        binding.text1.text = buildCallerLabel()
    }

    /**
     * Runs only with the microphone permission. The service is started before the bind so the view
     * model has a running service to attach to. Whichever branch is taken, proceedWithCallFeatures
     * runs once: either directly, or from the optional permission launcher's callback.
     */
    fun startCallSetup() {
        if (isDestroyed) return
    
        Log.d(TAG, "Microphone permission is available, proceeding with call setup")
        startVoipService()
        startVoipIfReady()
        
        val missingOptional = collectMissingPermissions()
        if (missingOptional.isEmpty()) {
            Log.d(TAG, "All permissions already granted - proceeding immediately")
            proceedWithCallFeatures()
        } else {
            Log.d(TAG, "Requesting optional permissions: ${missingOptional.joinToString()}")
            if (!isDestroyed) {
                // Checks the permissions a second time before launching the request. If all are
                // granted by now, it continues without showing a dialog.
                val stillMissing = collectMissingPermissions()
                if (stillMissing.isNotEmpty()) {
                    Log.d(TAG, "Requesting optional permissions: ${stillMissing.joinToString()}")
                    optionalPermissionsLauncher.launch(stillMissing.toTypedArray())
                } else {
                    Log.d(TAG, "All optional permissions already granted")
                    proceedWithCallFeatures()
                }
            }
        }
    }
    
    /**
     * Bluetooth setup happens only when the Bluetooth permission is granted, and the manager is
     * recreated if cleanup had cleared it. The coroutine then tries to bind again, waits one
     * second, logs the Bluetooth devices again and starts signal monitoring.
     */
    fun proceedWithCallFeatures() {
        if (isDestroyed) return
        Log.d(TAG, "Proceeding with call functionality")
        if (hasBluetoothPermission()) {
            if (bluetoothAudioManager == null) bluetoothAudioManager = BluetoothAudioManager(this)
            bluetoothAudioManager!!.checkBluetoothConnection()
            launchCallSetup()
        }
        lifecycleScope.launch {
            if (!isDestroyed && hasMicPermission()) startVoipIfReady()
            try {
                delay(1000)
                if (!isDestroyed && hasMicPermission() && bluetoothAudioManager != null) {
                    launchCallSetup()
                }
                // The call core is passed only when READ_PHONE_STATE is granted. Otherwise
                // monitoring starts with null.
                signalStrengthManager?.startMonitoring(
                    if (ContextCompat.checkSelfPermission(this@VoipCallsActivity, "android.permission.READ_PHONE_STATE") == 0)
                        callsActivityViewModel.getCore()
                    else null
                )
            } catch (ex: Exception) {
                Log.e(TAG, "Error in complete delayed setup", ex)
            }
        }
    }

    /**
     * Lists the optional permissions that are still missing and returns an empty list when none
     * are. From API level S it asks for BLUETOOTH_CONNECT, and below that for BLUETOOTH and
     * BLUETOOTH_ADMIN, matching hasBluetoothPermission.
     */
    fun collectMissingPermissions(): ArrayList<String> {
        val missing = ArrayList<String>()
        if (!hasBluetoothPermission()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                missing.add("android.permission.BLUETOOTH_CONNECT")
            else {
                missing.add("android.permission.BLUETOOTH")
                missing.add("android.permission.BLUETOOTH_ADMIN")
            }
        }
        if (!(ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0))
            missing.add("android.permission.READ_PHONE_STATE")
        return missing
    }

    /**
     * This needs the same SDK split as collectMissingPermissions, so that whatever is requested
     * there is exactly what is checked here.
     */
    fun hasBluetoothPermission() =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == 0
        else
            ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") == 0 &&
            ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_ADMIN") == 0

    /**
     * Logs the Bluetooth devices on the IO dispatcher so the query stays off the main thread. With
     * no manager it does nothing.
     */
    fun launchCallSetup() {
        if (isDestroyed) return
        lifecycleScope.launch(Dispatchers.IO) {
            bluetoothAudioManager?.let {
                it.logDevices()
                Log.d("BluetoothAudioManager", "Bluetooth devices logged at startup")
            }
        }
    }

    fun hasMicPermission() = 
        ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0

    /**
     * Makes the activity show over the lock screen, turn the screen on and ask for the keyguard to
     * be dismissed. It also creates both managers that observeAudioAndSignal needs next.
     */
    fun initSystemServices() {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(1024)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        (getSystemService(KEYGUARD_SERVICE) as KeyguardManager).requestDismissKeyguard(this, null)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager!!.getDefaultSensor(8)
        val mainHandler = Handler(Looper.getMainLooper())
        bluetoothAudioManager = BluetoothAudioManager(this)
        signalStrengthManager = SignalStrengthManager(this)
    }

    /**
     * statusMessage and connectionState each get two observers, and LiveData delivers every value
     * to all of them. text2 switches to the same string when a status contains "Ready"
     * (case-sensitive) or when the connection becomes true.
     */
    fun observeViewModel() {
        if (isDestroyed) return
        callsActivityViewModel.statusMessage.observe(this) { message ->
            if (message.contains("Ready")) binding.text2.text = getString(R.string.uaca)
        }
        callsActivityViewModel.statusMessage.observe(this, VoipCallsObserver(this, 0))
        callsActivityViewModel.connectionState.observe(this) { isConnected ->
            if (isConnected) binding.text2.text = getString(R.string.uaca)
        }
        // Once connected, the core is picked up and a pending outgoing call or answer goes ahead.
        callsActivityViewModel.connectionState.observe(this, VoipCallsObserver(this, 1))
        callsActivityViewModel.callState.observe(this, ObserverFunctionAdapter(VoipCallsUpdateHandler(this, 11), 6))
        callsActivityViewModel.micMuted.observe(this, ObserverFunctionAdapter({ isMuted -> updateMicIcon(isMuted as Boolean) }, 6))
        // Keypad shown/hidden and the DTMF digits typed on it (VoipCallsClickListener 4 and 3).
        callsActivityViewModel.audioDevicesData.observe(this, ObserverFunctionAdapter(VoipCallsUpdateHandler(this, 1), 6))
        callsActivityViewModel.inputDeviceData.observe(this, ObserverFunctionAdapter(VoipCallsUpdateHandler(this, 2), 6))
        // Shows minutes and seconds without wrapping at an hour. For example, 125 shows as "02:05"
        // and 3725 shows as "62:05".
        callsActivityViewModel.callDuration.observe(this, ObserverFunctionAdapter({ value ->
            val duration = value as Long
            binding.text3.text = String.format("%02d:%02d", duration / 60, duration % 60)
        }, 6))
        // The four observers from here down only log. They change no state.
        callsActivityViewModel.audioDevices.observe(this, ObserverFunctionAdapter({
            Log.d(TAG, "Audio devices list updated: ${(it as List<*>).size} devices")
        }, 6))
        callsActivityViewModel.inputDevice.observe(this, ObserverFunctionAdapter({
            if (it != null) Log.d(TAG, "Current input device: ${(it as AudioDevice).deviceName}")
        }, 6))
        callsActivityViewModel._outputDevice.observe(this, ObserverFunctionAdapter({
            if (it != null) Log.d(TAG, "Current output device: ${(it as AudioDevice).deviceName}")
        }, 6))
        callsActivityViewModel.outputDevice.observe(this, ObserverFunctionAdapter({
            if (it != null) Log.d(TAG, "Current output device from endpoint: ${(it as AudioDevice).deviceName}")
        }, 6))
    }

    /**
     * Must run after initSystemServices, because both managers are dereferenced with !!.
     */
    fun observeAudioAndSignal() {
        audioModeData.observe(
            this,
            ObserverFunctionAdapter(
                {
                    it?.let {
                        Log.d(TAG, "Audio mode updated: $it")
                    }
                },
                6
            )
        )
        // Route icon, saved preference and the audio manager follow each route change.
        audioModeData.observe(this, ObserverFunctionAdapter(VoipCallsUpdateHandler(this, 5), 6))
        
        // On connect, the route switches to Bluetooth only if it is not already Bluetooth and the
        // audio manager reports SCO available off call. On disconnect while on Bluetooth, SCO is
        // stopped and the route falls back to the saved preference, which defaults to EARPIECE.
        // audioMode changes at once, and the LiveData update is delivered later on the main
        // thread.
        bluetoothAudioManager!!.deviceConnected.observe(
            this,
            ObserverFunctionAdapter(
                { value ->
                    val connected = value as Boolean
                    isBluetoothAvailable = connected
                    
                    if (connected && audioMode != AudioRoute.BLUETOOTH) {
                        if (audioManager?.isBluetoothScoAvailableOffCall == true) {
                            audioManager?.startBluetoothSco()
                            audioMode = AudioRoute.BLUETOOTH
                            audioModeLiveData.postValue(AudioRoute.BLUETOOTH)
                        }
                    } else if (!connected && audioMode == AudioRoute.BLUETOOTH) {
                        audioManager?.stopBluetoothSco()
                        audioManager?.setBluetoothScoOn(false)
                        audioMode = loadAudioMode()
                        audioModeLiveData.postValue(audioMode)
                    }
                },
                6
            )
        )
        
        // Logs the device name together with the latest availability flag. The flag is whatever
        // deviceConnected last delivered.
        bluetoothAudioManager!!.connectedDeviceName.observe(
            this,
            ObserverFunctionAdapter(
                { device -> logBluetoothState(isBluetoothAvailable, device as String?) },
                6
            )
        )
        
        bluetoothAudioManager!!.audioConnected.observe(
            this,
            ObserverFunctionAdapter(
                { },
                6
            )
        )
        
        // The value is a drawable resource id for the signal icon. Each change sets the icon and
        // runs the short alpha pulse.
        signalStrengthManager!!.signalIcon.observe(
            this,
            ObserverFunctionAdapter(
                { level ->
                    Log.d(TAG, "Signal level changed to: $level")
                    binding.image4.setImageResource(level as Int)
                    animateSignalChange()
                },
                6
            )
        )
        
        signalStrengthManager!!.signalInfo.observe(
            this,
            ObserverFunctionAdapter(
                { info -> Log.d(TAG, "Signal info updated: $info") },
                6
            )
        )
    }

    /**
     * The five action cards each get their own listener code. The twelve remaining cards share one
     * listener instance built with code 3.
     */
    fun setClickListeners() {
        if (isDestroyed) return
        binding.card9.setOnClickListener(VoipCallsClickListener(this, 2))
        binding.card3.setOnClickListener(VoipCallsClickListener(this, 4))
        binding.card8.setOnClickListener(VoipCallsClickListener(this, 8))
        binding.card6.setOnClickListener(VoipCallsClickListener(this, 9))
        binding.card7.setOnClickListener(VoipCallsClickListener(this, 10))
        if (!isDestroyed) {
            val dialerClick = VoipCallsClickListener(this, 3)
            binding.card16.setOnClickListener(dialerClick)
            binding.card21.setOnClickListener(dialerClick)
            binding.card20.setOnClickListener(dialerClick)
            binding.card13.setOnClickListener(dialerClick)
            binding.card12.setOnClickListener(dialerClick)
            binding.card18.setOnClickListener(dialerClick)
            binding.card17.setOnClickListener(dialerClick)
            binding.card11.setOnClickListener(dialerClick)
            binding.card15.setOnClickListener(dialerClick)
            binding.card22.setOnClickListener(dialerClick)
            binding.card19.setOnClickListener(dialerClick)
            binding.card14.setOnClickListener(dialerClick)
        }
    }

    /**
     * Switches the answer panel to the in-call panel before checking the permission, as
     * setCallActionsVisible(false) does. If the permission is missing, the answer waits in
     * shouldAnswerCall, and the launcher callback finishes it.
     */
    fun answerCallAction() {
        if (isDestroyed) return
        binding.card2.visibility = View.GONE
        binding.card4.visibility = View.VISIBLE
        if (!hasMicPermission()) {
            shouldAnswerCall = true
            requestMicPermission()
            return
        }
        answerIncomingCall()
    }

    /**
     * The analytics event is logged only when answerCall reports success. A false result shows a
     * toast and closes the screen. An exception is swallowed and leaves the screen open.
     */
    fun answerIncomingCall() {
        if (isDestroyed) return
        try {
            if (callsActivityViewModel.answerCall()) {
                FirebaseAnalytics.getInstance(this).logEvent("and_answer", Bundle())
            } else {
                Toast.makeText(this, getString(R.string.cnjoc), Toast.LENGTH_SHORT).show()
                closeActivity()
            }
        } catch (_: Exception) { }
    }

    /**
     * Returns silently while connectionState has no value yet. When it is false, the call is
     * marked pending and a bind is attempted, and nothing is dialled here. When it is true,
     * callingNumber must be non-null.
     */
    fun placeOutgoingCall() {
        val isConnected = callsActivityViewModel.connectionState.value ?: return
        if (!isConnected) {
            shouldStartCall = true
            startVoipIfReady()
            return
        }
        val number = callingNumber!!
        if (callsActivityViewModel.bound && callsActivityViewModel.service != null) {
            // A null call posts a failure status and writes the failure text into the timer's text
            // view.
            val call = callsActivityViewModel.service?.makeCall(number)
            if (call != null) {
                callsActivityViewModel.statusMessage.postValue("Call initiated")
            } else {
                callsActivityViewModel.statusMessage.postValue("Failed to initiate call")
                binding.text3.text = "Failed to start call"
            }
        } else {
            callsActivityViewModel.statusMessage.postValue("Service not available")
            binding.text3.text = "Failed to start call"
        }
    }

    /**
     * If endCall reports false, a toast is shown and the screen closes at once. Otherwise the
     * timer stops, and the screen closes only while connectionState is true. Any exception also
     * closes the screen.
     */
    fun handleHangup() {
        if (isDestroyed) return
        try {
            if (!callsActivityViewModel.endCall()) {
                Toast.makeText(this, getString(R.string.cnt), Toast.LENGTH_SHORT).show()
                closeActivity()
                return
            }
            callTimerJob?.cancel()
            if (callsActivityViewModel.connectionState.value == true) {
                closeActivity()
            }
        } catch (e: Exception) {
            closeActivity()
        }
    }

    /**
     * Does nothing when the activity is destroyed or cleanup is already running. The catch only
     * covers a failure to launch the coroutine, and in that case the task is finished directly.
     */
    fun closeActivity() {
        if (isDestroyed || isCleaningUp) return
        try {
            lifecycleScope.launch { 
                shutdownCall() 
            }
        } catch (_: Exception) {
            finishAndRemoveTask()
        }
    }

    /**
     * The teardown order is: timer, dialogs, receivers, sensor, ending any active call with a 500
     * ms wait, audio resources, then unbinding and stopping the service after one more second, and
     * finally finishing the task. An exception that escapes any step skips the remaining steps,
     * including finishAndRemoveTask. The finally block clears the flag so that a later call can
     * run again.
     */
    suspend fun shutdownCall() {
        if (isCleaningUp) {
            return
        }
    
        isCleaningUp = true
        
        try {
            callTimerJob?.cancel()
            callTimerJob = null
    
            // Dialogs must be dismissed on the main thread. The coroutine's dispatcher is switched
            // to make sure of that.
            withContext(Dispatchers.Main) {
                blackScreenDialog?.dismiss()
                audioDeviceSheet?.dismiss()
            }
    
            unregisterSystemReceivers()
            unregisterLocalReceivers()
    
            try {
                sensorManager?.unregisterListener(this@VoipCallsActivity)
            } catch (_: Exception) {}
    
            // The 500 ms pause runs only when the view model still reports active calls. It comes
            // before the audio resources are released.
            if (callsActivityViewModel.hasActiveCalls()) {
                callsActivityViewModel.endCall()
                delay(500)
            }
    
            releaseAudioResources()
            endCallAfterDelay()
    
            withContext(Dispatchers.Main) {
                finishAndRemoveTask()
            }
        } catch (_: Exception) {
        } finally {
            isCleaningUp = false
        }
    }

    /**
     * Monitoring stops before the Bluetooth cleanup. An exception from the first call skips the
     * second.
     */
    fun releaseAudioResources() {
        try {
            signalStrengthManager?.stopMonitoring()
            bluetoothAudioManager?.cleanup()
        } catch (_: Exception) {}
    }

    /**
     * Unbinds from the service, waits one second, and then stops it on the main thread. The whole
     * method swallows any exception.
     */
    suspend fun endCallAfterDelay() {
        try {
            callsActivityViewModel.unbindFromService()
            delay(1000)
            withContext(Dispatchers.Main) {
                stopService(Intent(this@VoipCallsActivity, VoipCallsService::class.java))
            }
        } catch (_: Exception) {}
    }

    /**
     * A fresh sheet is built on every call. Its check marks follow the LiveData value, which is
     * EARPIECE when no route has been posted yet, not the audioMode field.
     */
    fun showAudioOutputSheet() {
        if (isDestroyed) return
        audioDeviceSheet = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.activity_call_audio_output, null)
        audioDeviceSheet?.setContentView(view)
        
        val bluetooth = view.findViewById<LinearLayout>(R.id.bluetooth)
        val speaker = view.findViewById<LinearLayout>(R.id.speaker)
        val earpiece = view.findViewById<LinearLayout>(R.id.earpiece)
        
        val currentMode = audioModeLiveData.value ?: AudioRoute.EARPIECE
        view.findViewById<ImageView>(R.id.image5).visibility =
            if (currentMode == AudioRoute.BLUETOOTH) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.image2).visibility =
            if (currentMode == AudioRoute.SPEAKER) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.image1).visibility =
            if (currentMode == AudioRoute.EARPIECE) View.VISIBLE else View.GONE
        
        // Listener codes 5, 6 and 7 are attached to the Bluetooth, speaker and earpiece rows.
        bluetooth.setOnClickListener(VoipCallsClickListener(this, 5))
        speaker.setOnClickListener(VoipCallsClickListener(this, 6))
        earpiece.setOnClickListener(VoipCallsClickListener(this, 7))
        
        // The Bluetooth row is shown only when the manager's device info reports a device as
        // found. The speaker and earpiece rows are always shown.
        val isBluetoothConnected = bluetoothAudioManager!!.getDeviceInfo().isFound
        bluetooth.visibility = if (isBluetoothConnected) View.VISIBLE else View.GONE
        speaker.visibility = View.VISIBLE
        earpiece.visibility = View.VISIBLE
        
        audioDeviceSheet?.show()
    }

    fun updateMicIcon(muted: Boolean) {
        if (isDestroyed) return
        try {
            if (muted) {
                binding.image3.setImageResource(R.drawable.ic_mic_off)
                Log.d(TAG, "UI updated: Microphone is MUTED")
            } else {
                binding.image3.setImageResource(R.drawable.ic_mic)
                Log.d(TAG, "UI updated: Microphone is NOT MUTED")
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Error updating mic UI: ${ex.message}", ex)
        }
    }

    /**
     * true shows card2, hides card4 and attaches the listeners for card10 and card1. false does
     * the reverse and does not touch any listener, so those two cards have no listeners until the
     * first call with true.
     */
    fun setCallActionsVisible(showAnswer: Boolean) {
        if (isDestroyed) return
        try {
            if (showAnswer) {
                binding.card2.visibility = View.VISIBLE
                binding.card4.visibility = View.GONE
                binding.card10.setOnClickListener(VoipCallsClickListener(this, 0))
                binding.card1.setOnClickListener(VoipCallsClickListener(this, 1))
            } else {
                binding.card2.visibility = View.GONE
                binding.card4.visibility = View.VISIBLE
            }
        } catch (_: Exception) { }
    }

    /**
     * Shows a full-screen black dialog over the call screen. From Android R, the status and
     * navigation bars are hidden through the insets controller and can be shown briefly with a
     * swipe. Older versions use the deprecated fullscreen window flag.
     */
    fun showBlackScreen() {
        if (isDestroyed) return
        if (blackScreenDialog?.isShowing == true) return
        try {
            if (blackScreenDialog == null) {
                blackScreenDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
                    setContentView(R.layout.activity_signal_track)
                    window?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            it.insetsController?.apply {
                                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                            }
                        } else {
                            @Suppress("DEPRECATION")
                            it.setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN
                            )
                        }
                    }
                }
            }
            blackScreenDialog?.takeIf { !it.isShowing }?.show()
        } catch (_: Exception) { }
    }

    /**
     * A non-null startTime is an epoch time in milliseconds, and the elapsed whole seconds become
     * the starting count. For example, a start 125000 ms ago shows 02:05. With null the count
     * restarts from 0, so a caller that has a count to keep passes a start time instead. Any running
     * timer is cancelled first, so only one timer ticks at a time.
     */
    fun startCallTimer(startTime: Long?) {
        if (isDestroyed) return
        try {
            callDurationSeconds = startTime?.let {
                (System.currentTimeMillis() - it) / 1000
            } ?: 0L
            
            callTimerJob?.cancel()
            // Each tick shows the current count, waits one second and then adds one. The starting
            // value is therefore visible immediately, and the loop stops when the job or
            // lifecycleScope is cancelled.
            callTimerJob = lifecycleScope.launch(Dispatchers.Main) {
                while (isActive) {
                    binding.text3.text = String.format("%02d:%02d", callDurationSeconds / 60, callDurationSeconds % 60)
                    delay(1000)
                    callDurationSeconds++
                }
            }
        } catch (_: Exception) { }
    }

    /**
     * Hides the incoming-call views, then cancels the notification and closes the screen. If
     * signalStrengthManager is null, checkNotNull throws an IllegalStateException before the
     * cancel and the close happen.
     */
    fun dismissIncomingUi() {
        if (isDestroyed) return
        binding.card25.visibility = View.GONE
        binding.image5.visibility = View.GONE
        checkNotNull(signalStrengthManager) { "signalStrengthManager" }
        manager.cancel(1000)
        closeActivity()
    }

    /**
     * Dims the signal icon to 70% alpha over 150 ms and then restores it over another 150 ms,
     * taking 300 ms in total.
     */
    fun animateSignalChange() {
        if (isDestroyed) return
        try {
            val fadeOut = ObjectAnimator.ofFloat(binding.image4, "alpha", 1.0f, 0.7f)
            val fadeIn = ObjectAnimator.ofFloat(binding.image4, "alpha", 0.7f, 1.0f)
            fadeOut.duration = 150
            fadeIn.duration = 150
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(fadeOut, fadeIn)
            animatorSet.start()
        } catch (e: Exception) {
            Log.e(TAG, "Error animating signal change: ${e.message}")
        }
    }

    /**
     * Setting micPermissionRequested stops startVoipIfReady from binding until the permission
     * dialog grants it. The rationale dialog is shown first when the platform asks for one.
     */
    fun requestMicPermission() {
        if (isDestroyed) return
        Log.d(TAG, "Requesting microphone permission")
        micPermissionRequested = true
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
            showMicRationaleDialog()
        } else {
            micPermissionLauncher.launch("android.permission.RECORD_AUDIO")
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one button. The positive button
     * launches the system permission request. The negative button drops any answer that was
     * waiting, shows a toast and closes the screen.
     */
    fun showMicRationaleDialog() {
        if (isDestroyed) return
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.pr)
        builder.setMessage(R.string.mc)
        builder.setPositiveButton(R.string.gr) { _, _ ->
            micPermissionLauncher.launch("android.permission.RECORD_AUDIO")
        }
        builder.setNegativeButton(R.string.ca) { _, _ ->
            shouldAnswerCall = false
            Toast.makeText(this, R.string.micr, Toast.LENGTH_LONG).show()
            closeActivity()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * The positive button opens this app's details page in Settings and then sets
     * permissionGrantPending. When the user returns, onResume continues setup if the microphone is
     * granted by then. The negative button drops any pending answer and closes the screen.
     */
    fun showPermanentDeniedDialog() {
        if (isDestroyed) return
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.pr)
        builder.setMessage(R.string.mcs)
        builder.setPositiveButton(R.string.kss) { _, _ ->
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The settings screen identifies the app through a URI built from the "package:"
                // scheme and packageName.
                data = "package:$packageName".toUri()
            }
            startActivity(intent)
            permissionGrantPending = true
        }
        builder.setNegativeButton(R.string.ca) { _, _ ->
            shouldAnswerCall = false
            closeActivity()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * All four receivers are registered on the in-process LocalBroadcastManager, each under its
     * own action. The flag is set only after all four registrations have succeeded.
     */
    fun registerLocalReceivers() {
        if (localReceiversRegistered || isDestroyed) return
        try {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.registerReceiver(
                callStateReceiver,
                IntentFilter("com.quadevan.CALL_STATE_UPDATE")
            )
            localBroadcastManager.registerReceiver(
                serviceCleanupReceiver,
                IntentFilter("com.quadevan.SERVICE_CLEANUP_COMPLETE")
            )
            localBroadcastManager.registerReceiver(
                audioDeviceReceiver,
                IntentFilter("com.quadevan.AUDIO_DEVICE_CHANGED")
            )
            localBroadcastManager.registerReceiver(
                audioDevicesListReceiver,
                IntentFilter("com.quadevan.AUDIO_DEVICES_LIST_UPDATED")
            )
            localReceiversRegistered = true
        } catch (_: Exception) { }
    }

    /**
     * The finally block clears the flag even when an unregister call throws, so the next
     * registerLocalReceivers attempts a full registration again.
     */
    fun unregisterLocalReceivers() {
        if (!localReceiversRegistered) return
        try {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(callStateReceiver)
            localBroadcastManager.unregisterReceiver(serviceCleanupReceiver)
            localBroadcastManager.unregisterReceiver(audioDeviceReceiver)
            localBroadcastManager.unregisterReceiver(audioDevicesListReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "Error unregistering local receivers", e)
        } finally {
            localReceiversRegistered = false
        }
    }

    /**
     * The flag is cleared in the finally block whatever the outcome, and onStart registers the
     * receiver again on the next start.
     */
    fun unregisterSystemReceivers() {
        if (!systemReceiversRegistered) return
        try {
            missedCallReceiver?.let { unregisterReceiver(it) }
        } catch (_: Exception) {
        } finally {
            systemReceiversRegistered = false
        }
    }

    /**
     * ContextCompat.startForegroundService starts the service as a foreground service on API 26
     * and later, and as a plain started service below that. A failure shows a toast and closes the
     * screen.
     */
    fun startVoipService() {
        if (isDestroyed) return
        try {
            Log.d(TAG, "Starting VoIP service with microphone permission")
            val serviceIntent = Intent(this, VoipCallsService::class.java)
            ContextCompat.startForegroundService(this, serviceIntent)
        } catch (ex: Exception) {
            Log.e(TAG, "Error starting VoIP service: ${ex.message}", ex)
            Toast.makeText(this, "Failed to start calling service", Toast.LENGTH_SHORT).show()
            closeActivity()
        }
    }

    fun stopVoipService() {
        if (isDestroyed) return
        try {
            Log.d(TAG, "Stopping VoIP service due to missing microphone permission")
            val serviceIntent = Intent(this, VoipCallsService::class.java)
            stopService(serviceIntent)
        } catch (ex: Exception) {
            Log.e(TAG, "Error stopping VoIP service: ${ex.message}", ex)
        }
    }

    /**
     * Binds only while the microphone permission is held and no permission request by this
     * activity is still waiting for a grant.
     */
    fun startVoipIfReady() {
        if (micPermissionRequested || isDestroyed) return
        val hasPermission = hasMicPermission()
        if (hasPermission) {
            callsActivityViewModel.bindToService()
        }
    }

    /**
     * Saves the enum name under "last_audio_mode" in private preferences. apply writes to disk
     * asynchronously, and loadAudioMode reads the value back.
     */
    fun saveAudioModePreference(mode: AudioRoute) {
        if (isDestroyed) return
        try {
            val prefs = getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString("last_audio_mode", mode.name)
            editor.apply()
            Log.d(TAG, "Saved audio mode preference: $mode")
        } catch (ex: Exception) {
            Log.e(TAG, "Error saving audio mode preference: ${ex.message}")
        }
    }

    /**
     * valueOf throws for a name that is not an AudioRoute constant, and the catch turns that into
     * EARPIECE. For example, a stored "SPEAKER" gives SPEAKER, and an unknown string gives
     * EARPIECE.
     */
    fun loadAudioMode(): AudioRoute {
        return try {
            val prefs = getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            val modeString = prefs.getString("last_audio_mode", "EARPIECE")
            AudioRoute.valueOf(modeString ?: "EARPIECE")
        } catch (ex: Exception) {
            Log.e(TAG, "Error getting audio mode preference: ${ex.message}")
            AudioRoute.EARPIECE
        }
    }

    override fun onStart() {
        super.onStart()
        if (isDestroyed || isCleaningUp) {
            return
        }
    
        try {
            if (!systemReceiversRegistered && !isDestroyed) {
                try {
                    missedCallReceiver?.let { receiver ->
                        registerReceiver(
                            receiver,
                            IntentFilter("missedcall"),
                            Context.RECEIVER_NOT_EXPORTED
                        )
                        systemReceiversRegistered = true
                        Log.d(TAG, "System receivers registered successfully")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error registering system receivers", e)
                }
            }
    
            if (hasMicPermission()) {
                if (!isDestroyed && hasMicPermission()) {
                    startVoipService()
                    startVoipIfReady()
                }
                
                callsActivityViewModel.bindToService()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in onStart", e)
        }
    }

    /**
     * Continues setup when the user returns from Settings with the permission, then restores
     * everything onPause removed: local receivers, the sensor listener, Bluetooth checks and
     * signal monitoring. It also clears the app-wide missed-call counter and resyncs the view
     * model.
     */
    override fun onResume() {
        super.onResume()
        if (isDestroyed || isCleaningUp) {
            return
        }
    
        try {
            if (permissionGrantPending && hasMicPermission()) {
                permissionGrantPending = false
                Toast.makeText(this, R.string.mic_permission_granted, Toast.LENGTH_SHORT).show()
                startCallSetup()
            }
    
            registerLocalReceivers()
    
            if (!isDestroyed) {
                proximitySensor?.let { sensor ->
                    try {
                        sensorManager?.registerListener(
                            this,
                            sensor,
                            SensorManager.SENSOR_DELAY_NORMAL
                        )
                    } catch (_: Exception) { }
                }
            }
    
            // The counter is read from the application context's preferences. It is written back
            // as 0 only when it is positive, so a zero counter causes no write.
            val missedCallCount = try {
                AppUtilityHelper.appContext.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
                    .getInt("missedcalls", 0)
            } catch (_: Exception) { 0 }
            
            if (missedCallCount > 0) {
                AppUtilityHelper.appContext.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE).edit {
                    putInt("missedcalls", 0)
                }
            }
    
            if (hasBluetoothPermission()) {
                bluetoothAudioManager?.let {
                    it.checkBluetoothConnection()
                    launchCallSetup()
                }
            }
    
            signalStrengthManager?.startMonitoring(
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0)
                    callsActivityViewModel.getCore()
                else null
            )
    
            // If the view model is uninitialized, the refresh and timer steps are skipped.
            if (::callsActivityViewModel.isInitialized) {
                callsActivityViewModel.refreshCallState()
                updateMicIcon(callsActivityViewModel.isMicrophoneMuted())
    
                if (callsActivityViewModel.hasActiveCalls()) {
                    val duration = callsActivityViewModel.getCallDuration()
                    // Restarts the timer that onPause cancelled. For example, a duration of 90
                    // seconds becomes a start time 90000 ms ago, which startCallTimer turns back
                    // into 90 and shows as 01:30.
                    if (duration > 0 && callTimerJob?.isActive != true) {
                        callDurationSeconds = duration
                        startCallTimer(System.currentTimeMillis() - duration * 1000)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in onResume", e)
        }
    }

    /**
     * Cancels the timer and removes the sensor listener, local receivers and signal monitoring.
     * onResume restores each of them.
     */
    override fun onPause() {
        super.onPause()
        try {
            callTimerJob?.cancel()
            callTimerJob = null
            sensorManager?.unregisterListener(this)
            unregisterLocalReceivers()
            signalStrengthManager?.stopMonitoring()
        } catch (e: Exception) {
            Log.e(TAG, "Error in onPause", e)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            unregisterSystemReceivers()
            // A call that is still active keeps the service bound while the screen is in the
            // background. The bind is dropped only when no call is active.
            if (!callsActivityViewModel.hasActiveCalls()) {
                callsActivityViewModel.unbindFromService()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in onStop", e)
        }
    }

    /**
     * isDestroyed is set first so that callbacks arriving from now on return early. Because
     * closeActivity would now return at once, shutdownCall is launched directly.
     */
    override fun onDestroy() { 
        super.onDestroy()
        isDestroyed = true 
        lifecycleScope.launch { shutdownCall() }
    }
    
    /**
     * Only replaces the stored intent. readLaunchArguments is not run again, so new extras do not
     * change the screen here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!isDestroyed) {
            setIntent(intent)
        }
    }

    /**
     * The key names must match those read in onRestoreInstanceState. The answer flag is stored
     * under "shouldAnswerTheCall", and the route is stored by its enum name.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isDialerVisible", binding.card24.visibility == View.VISIBLE)
        outState.putString("dialedNumbers", dialedNumbers)
        outState.putString("callTimeText", binding.text3.text.toString())
        outState.putString("callerNumber", callerNumber)
        outState.putString("callerName", callerName)
        // A null number is saved as "", so after a restore callingNumber is "" rather than null.
        outState.putString("callingNumber", callingNumber ?: "")
        outState.putBoolean("showCallActions", binding.card2.visibility == View.VISIBLE)
        outState.putLong("currentTime", callDurationSeconds)
        outState.putBoolean("shouldStartCall", shouldStartCall)
        outState.putBoolean("shouldAnswerTheCall", shouldAnswerCall)
        outState.putString("currentAudioMode", audioMode.name)
        outState.putBoolean("isBluetoothAvailable", isBluetoothAvailable)
        Log.d(TAG, "Saved instance state")
    }

    /**
     * Restores the fields directly. The panel visibility changes are posted through
     * lifecycleScope.launch rather than applied inline.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val dialerVisible = savedInstanceState.getBoolean("isDialerVisible", false)
        dialedNumbers = savedInstanceState.getString("dialedNumbers", "")
        callerNumber = savedInstanceState.getString("callerNumber", "")
        callerName = savedInstanceState.getString("callerName", "")
        if (savedInstanceState.containsKey("callingNumber")) {
            callingNumber = savedInstanceState.getString("callingNumber", "")
        }
        val showCallActions = savedInstanceState.getBoolean("showCallActions", false)
        callDurationSeconds = savedInstanceState.getLong("currentTime", 0L)
        shouldStartCall = savedInstanceState.getBoolean("shouldStartCall", false)
        shouldAnswerCall = savedInstanceState.getBoolean("shouldAnswerTheCall", false)
        val audioModeName = savedInstanceState.getString("currentAudioMode", "EARPIECE")
        // Uses valueOf on the saved enum name, with "EARPIECE" as the default when the key is
        // missing.
        audioMode = AudioRoute.valueOf(audioModeName ?: "EARPIECE")
        isBluetoothAvailable = savedInstanceState.getBoolean("isBluetoothAvailable", false)
        lifecycleScope.launch {
            binding.card24.visibility = if (dialerVisible) View.VISIBLE else View.GONE
            setCallActionsVisible(showCallActions)
        }
        Log.d(TAG, "Restored instance state")
    }

    /**
     * A name made only of letters and whitespace, including an empty name, gives "name \n number"
     * with spaces around the line break. For example, "Ana Lee" shows on its own line above the
     * formatted number. A name with any digit or symbol shows only the number.
     */
    fun buildCallerLabel(): String {
        val name = callerName
        return if (Pattern.compile("^[A-Za-z\\s]*$").matcher(name).matches()) {
            String.format("%s \n %s", callerName, formatPhoneNumber(callerNumber, ""))
        } else {
            formatPhoneNumber(callerNumber, "")
        }
    }

    /**
     * A blank number gives "". A non-empty country is mapped to an ISO code, with unknown names
     * falling back to "US". Without a country, numbers starting with "1" or "+1", and numbers with
     * no plus sign, are formatted as US numbers. Other plus-prefixed numbers are returned
     * unchanged. A null result from formatNumber, or any exception, also returns the input
     * unchanged.
     */
    fun formatPhoneNumber(number: String, country: String): String {
        if (number.isBlank()) {
            return ""
        }
        return try {
            if (country.length > 0) {
                val countryCode = countryNameToIso(country)
                PhoneNumberUtils.formatNumber(number, countryCode) ?: number
            } else if (number.startsWith("+1") || number.startsWith("1")) {
                PhoneNumberUtils.formatNumber(number, "US") ?: number
            } else {
                if (!number.startsWith("+")) {
                    PhoneNumberUtils.formatNumber(number, "US") ?: number
                } else {
                    number
                }
            }
        } catch (ex: Exception) {
            number
        }
    }

    /**
     * A first value below the sensor's maximumRange shows the black dialog. A value at or above it
     * dismisses the dialog if it is showing.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (isDestroyed) return
        
        if (sensorEvent.values[0] < sensorEvent.sensor.maximumRange) {
            try {
                showBlackScreen()
            } catch (ex: Exception) {
                Log.e(TAG, "Error in onSensorChanged: ${ex.message}", ex)
            }
        } else {
            try {
                blackScreenDialog?.takeIf { it.isShowing }?.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    fun logBluetoothState(active: Boolean, device: String?) {
        if (isDestroyed) return
        Log.d(TAG, "Bluetooth available: $active, device: $device")
    }

    companion object {
        private const val TAG = "VoipCallsActivity"

        /**
         * Matches exact, case-sensitive English country names, including punctuation such as
         * "Congo (DRC)" giving "CD". Any name not listed, including an empty string, gives "US".
         * For example, "United Kingdom" gives "GB".
         */
        fun countryNameToIso(country: String): String {
            return when (country) {
                "Afghanistan" -> "AF"
                "Albania" -> "AL"
                "Algeria" -> "DZ"
                "Andorra" -> "AD"
                "Angola" -> "AO"
                "Antigua and Barbuda" -> "AG"
                "Argentina" -> "AR"
                "Armenia" -> "AM"
                "Australia" -> "AU"
                "Austria" -> "AT"
                "Azerbaijan" -> "AZ"
                "Bahamas" -> "BS"
                "Bahrain" -> "BH"
                "Bangladesh" -> "BD"
                "Barbados" -> "BB"
                "Belarus" -> "BY"
                "Belgium" -> "BE"
                "Belize" -> "BZ"
                "Benin" -> "BJ"
                "Bhutan" -> "BT"
                "Bolivia" -> "BO"
                "Bosnia and Herzegovina" -> "BA"
                "Botswana" -> "BW"
                "Brazil" -> "BR"
                "Brunei" -> "BN"
                "Bulgaria" -> "BG"
                "Burkina Faso" -> "BF"
                "Burundi" -> "BI"
                "Cambodia" -> "KH"
                "Cameroon" -> "CM"
                "Canada" -> "CA"
                "Cape Verde" -> "CV"
                "Central African Republic" -> "CF"
                "Chad" -> "TD"
                "Chile" -> "CL"
                "China" -> "CN"
                "Colombia" -> "CO"
                "Comoros" -> "KM"
                "Congo (Congo-Brazzaville)" -> "CG"
                "Congo (DRC)" -> "CD"
                "Costa Rica" -> "CR"
                "Croatia" -> "HR"
                "Cuba" -> "CU"
                "Cyprus" -> "CY"
                "Czechia" -> "CZ"
                "Denmark" -> "DK"
                "Djibouti" -> "DJ"
                "Dominica" -> "DM"
                "Dominican Republic" -> "DO"
                "Ecuador" -> "EC"
                "Egypt" -> "EG"
                "El Salvador" -> "SV"
                "Equatorial Guinea" -> "GQ"
                "Eritrea" -> "ER"
                "Estonia" -> "EE"
                "Eswatini" -> "SZ"
                "Ethiopia" -> "ET"
                "Fiji" -> "FJ"
                "Finland" -> "FI"
                "France" -> "FR"
                "Gabon" -> "GA"
                "Gambia" -> "GM"
                "Georgia" -> "GE"
                "Germany" -> "DE"
                "Ghana" -> "GH"
                "Greece" -> "GR"
                "Grenada" -> "GD"
                "Guatemala" -> "GT"
                "Guinea" -> "GN"
                "Guinea-Bissau" -> "GW"
                "Guyana" -> "GY"
                "Haiti" -> "HT"
                "Honduras" -> "HN"
                "Hungary" -> "HU"
                "Iceland" -> "IS"
                "India" -> "IN"
                "Indonesia" -> "ID"
                "Iran" -> "IR"
                "Iraq" -> "IQ"
                "Ireland" -> "IE"
                "Israel" -> "IL"
                "Italy" -> "IT"
                "Jamaica" -> "JM"
                "Japan" -> "JP"
                "Jordan" -> "JO"
                "Kazakhstan" -> "KZ"
                "Kenya" -> "KE"
                "Kiribati" -> "KI"
                "Kuwait" -> "KW"
                "Kyrgyzstan" -> "KG"
                "Laos" -> "LA"
                "Latvia" -> "LV"
                "Lebanon" -> "LB"
                "Lesotho" -> "LS"
                "Liberia" -> "LR"
                "Libya" -> "LY"
                "Liechtenstein" -> "LI"
                "Lithuania" -> "LT"
                "Luxembourg" -> "LU"
                "Madagascar" -> "MG"
                "Malawi" -> "MW"
                "Malaysia" -> "MY"
                "Maldives" -> "MV"
                "Mali" -> "ML"
                "Malta" -> "MT"
                "Marshall Islands" -> "MH"
                "Mauritania" -> "MR"
                "Mauritius" -> "MU"
                "Mexico" -> "MX"
                "Micronesia" -> "FM"
                "Moldova" -> "MD"
                "Monaco" -> "MC"
                "Mongolia" -> "MN"
                "Montenegro" -> "ME"
                "Morocco" -> "MA"
                "Mozambique" -> "MZ"
                "Myanmar (Burma)" -> "MM"
                "Namibia" -> "NA"
                "Nauru" -> "NR"
                "Nepal" -> "NP"
                "Netherlands" -> "NL"
                "New Zealand" -> "NZ"
                "Nicaragua" -> "NI"
                "Niger" -> "NE"
                "Nigeria" -> "NG"
                "North Korea" -> "KP"
                "North Macedonia" -> "MK"
                "Norway" -> "NO"
                "Oman" -> "OM"
                "Pakistan" -> "PK"
                "Palau" -> "PW"
                "Panama" -> "PA"
                "Papua New Guinea" -> "PG"
                "Paraguay" -> "PY"
                "Peru" -> "PE"
                "Philippines" -> "PH"
                "Poland" -> "PL"
                "Portugal" -> "PT"
                "Qatar" -> "QA"
                "Romania" -> "RO"
                "Russia" -> "RU"
                "Rwanda" -> "RW"
                "Saint Kitts and Nevis" -> "KN"
                "Saint Lucia" -> "LC"
                "Saint Vincent and the Grenadines" -> "VC"
                "Samoa" -> "WS"
                "San Marino" -> "SM"
                "Saudi Arabia" -> "SA"
                "Senegal" -> "SN"
                "Serbia" -> "RS"
                "Seychelles" -> "SC"
                "Sierra Leone" -> "SL"
                "Singapore" -> "SG"
                "Slovakia" -> "SK"
                "Slovenia" -> "SI"
                "Solomon Islands" -> "SB"
                "Somalia" -> "SO"
                "South Africa" -> "ZA"
                "South Korea" -> "KR"
                "South Sudan" -> "SS"
                "Spain" -> "ES"
                "Sri Lanka" -> "LK"
                "Sudan" -> "SD"
                "Suriname" -> "SR"
                "Sweden" -> "SE"
                "Switzerland" -> "CH"
                "Syria" -> "SY"
                "Taiwan" -> "TW"
                "Tajikistan" -> "TJ"
                "Tanzania" -> "TZ"
                "Thailand" -> "TH"
                "Timor-Leste" -> "TL"
                "Togo" -> "TG"
                "Tonga" -> "TO"
                "Trinidad and Tobago" -> "TT"
                "Tunisia" -> "TN"
                "Turkey" -> "TR"
                "Turkmenistan" -> "TM"
                "Tuvalu" -> "TV"
                "Uganda" -> "UG"
                "Ukraine" -> "UA"
                "United Arab Emirates" -> "AE"
                "United Kingdom" -> "GB"
                "United States" -> "US"
                "Uruguay" -> "UY"
                "Uzbekistan" -> "UZ"
                "Vanuatu" -> "VU"
                "Vatican City" -> "VA"
                "Venezuela" -> "VE"
                "Vietnam" -> "VN"
                "Yemen" -> "YE"
                "Zambia" -> "ZM"
                "Zimbabwe" -> "ZW"
                else -> "US"
            }
        }
    }
}
