/*
 * Dispatches each broadcast by kind to one of five handlers, casting target to the owner that
 * handler needs. Kind 0 reloads the open chat's messages on a "message" action. Kind 1 logs an
 * analytics event, shows a toast and posts a delayed VoipTask. Kind 2 turns Bluetooth adapter,
 * headset and SCO broadcasts into updates of the manager's audioConnected, deviceConnected and
 * connectedDeviceName values. Kind 3 copies a notification's text to the clipboard, and any other
 * kind refreshes MainActivity's chats, missed calls or voicemails. The receiver keeps no state of
 * its own, and a kind paired with the wrong target type fails with ClassCastException at the cast.
 */
package app.chat

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.bluetooth.BluetoothAudioManager
import app.bluetooth.BluetoothDelayedTask
import app.voip2.VoipTask
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.firebasemessaging.PushNotificationService
import com.quadevan.app.presentation.MainActivity
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

// kind selects which owner's broadcasts are handled; target is that owner
class AppBroadcastReceiver(
    val target: Any,
    val kind: Int,
) : BroadcastReceiver() {

    /**
     * target is cast only inside the chosen branch, so one receiver class serves several owners;
     * whoever registers it must pair each kind with the matching target type.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                val fragment = target as ChatMessagesFragment
                val action = intent.getAction()
                // The hash comparison is only a quick precheck and equals decides, so a hash
                // collision alone never triggers the reload; a null or any other action is
                // ignored.
                if (action != null && action.hashCode() == 954925063 && action.equals("message")) {
                    val viewModel = fragment.messagesViewModel
                    // The intent's extras are not read, so any "message" broadcast reloads
                    // whichever chat the fragment has open.
                    viewModel.getMessagesForChat(fragment.chatId)
                }
            }

            1 -> {
                val vm = target as VoipCallsService
                FirebaseAnalytics.getInstance(vm.applicationContext).logEvent("and_stop_service", Bundle())
                Toast.makeText(vm, "Stopped!", Toast.LENGTH_SHORT).show()
                // VoipTask(vm, 3) runs on the main looper 1500 ms later; onReceive returns without
                // waiting for it.
                Handler(Looper.getMainLooper()).postDelayed(VoipTask(vm, 3), 1500)
            }

            2 -> {
                val bluetoothAudioManager = target as BluetoothAudioManager
                val action = intent.action
                if (action != null) {
                    // Each case checks the action's hash first and then confirms with equals, as
                    // in kind 0; an action matching none of the six cases changes nothing.
                    when (action.hashCode()) {
                        -1692127708 -> {
                            if (action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
                                // A missing extra defaults to 0 and is handled like a disconnect;
                                // values other than 0 and 1 leave audioConnected unchanged.
                                val scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", 0)
                                val mutableState = bluetoothAudioManager.audioConnected
                                when (scoState) {
                                    0 -> {
                                        Log.d("BluetoothAudioManager", "SCO audio disconnected")
                                        mutableState.value = false
                                    }
                                    1 -> {
                                        Log.d("BluetoothAudioManager", "SCO audio connected")
                                        mutableState.value = true
                                    }
                                }
                            }
                        }
                        -1530327060 -> {
                            if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                                // With Integer.MIN_VALUE as the default, a broadcast without the
                                // extra matches neither branch; any state other than 10 or 12 is
                                // ignored as well.
                                val state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)
                                when (state) {
                                    10 -> {
                                        Log.d("BluetoothAudioManager", "Bluetooth turned OFF")
                                        // Turning the adapter off clears all three published
                                        // values, in the same order as the headset and ACL
                                        // disconnect branches.
                                        bluetoothAudioManager.deviceConnected.value = false
                                        bluetoothAudioManager.connectedDeviceName.value = null
                                        bluetoothAudioManager.audioConnected.value = false
                                    }
                                    12 -> {
                                        Log.d("BluetoothAudioManager", "Bluetooth turned ON")
                                        // Restoring state after the adapter comes back is left to
                                        // onBluetoothTurnedOn; this branch sets none of the values
                                        // itself.
                                        bluetoothAudioManager.onBluetoothTurnedOn()
                                    }
                                }
                            }
                        }
                        -1435586571 -> {
                            if (action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")) {
                                // Defaults to 10, so a missing extra is handled as a disconnect
                                // and clears audioConnected.
                                val audioState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 10)
                                // This is the same audioConnected value the SCO branch writes, so
                                // both kinds of broadcast feed one flag and whichever arrives last
                                // decides it.
                                val stateFlow = bluetoothAudioManager.audioConnected
                                when (audioState) {
                                    10 -> {
                                        Log.d("BluetoothAudioManager", "Bluetooth headset audio disconnected")
                                        stateFlow.value = false
                                    }
                                    12 -> {
                                        Log.d("BluetoothAudioManager", "Bluetooth headset audio connected")
                                        stateFlow.value = true
                                    }
                                }
                            }
                        }
                        -301431627 -> {
                            if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                                // On API 33 and above the typed getParcelableExtra overload is
                                // used; older releases fall back to the untyped one, which is
                                // deprecated from 33. Either returns null when the extra is
                                // absent.
                                val device: BluetoothDevice? =
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice::class.java)
                                    } else {
                                        @Suppress("DEPRECATION")
                                        intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")
                                    }
                                // checkSelfPermission returns 0 when the permission is granted;
                                // without a device or BLUETOOTH_CONNECT the event is ignored, and
                                // device.name is read for the log only after that check.
                                if (device != null && ContextCompat.checkSelfPermission(
                                        bluetoothAudioManager.context,
                                        "android.permission.BLUETOOTH_CONNECT",
                                    ) == 0
                                ) {
                                    Log.d("BluetoothAudioManager", "Bluetooth device connected: " + device.name)
                                    // BluetoothDelayedTask(bluetoothAudioManager, 0) runs on the
                                    // main looper 1000 ms later; the ACL connect itself changes no
                                    // published value.
                                    Handler(Looper.getMainLooper()).postDelayed(BluetoothDelayedTask(bluetoothAudioManager, 0), 1000)
                                }
                            }
                        }
                        545516589 -> {
                            if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                                // A missing state extra defaults to 0, which the disconnect branch
                                // handles; any state other than 0 and 2 is ignored.
                                val connectionState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0)
                                val device: BluetoothDevice? =
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice::class.java)
                                    } else {
                                        @Suppress("DEPRECATION")
                                        intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")
                                    }
                                val deviceNameFlow = bluetoothAudioManager.connectedDeviceName
                                val isConnectedFlow = bluetoothAudioManager.deviceConnected
                                when (connectionState) {
                                    0 -> {
                                        // device may be null here, hence the safe call; the name
                                        // only goes to the log.
                                        Log.e("BluetoothAudioManager", "Bluetooth headset disconnected: " + device?.name)
                                        isConnectedFlow.value = false
                                        deviceNameFlow.value = null
                                        // Clears the same three values as the adapter-off branch.
                                        bluetoothAudioManager.audioConnected.value = false
                                    }
                                    2 -> {
                                        // The connected state and name are only published when
                                        // permission allows reading the device's name. Otherwise the
                                        // connect event is dropped.
                                        if (ContextCompat.checkSelfPermission(
                                                bluetoothAudioManager.context,
                                                "android.permission.BLUETOOTH_CONNECT",
                                            ) == 0
                                        ) {
                                            Log.e("BluetoothAudioManager", "Bluetooth headset connected: " + device?.name)
                                            isConnectedFlow.value = true
                                            // If the intent carried no device, deviceConnected
                                            // still becomes true while the name is set to null.
                                            deviceNameFlow.value = device?.name
                                        }
                                    }
                                }
                            }
                        }
                        1821585647 -> {
                            if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                                val device: BluetoothDevice? =
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice::class.java)
                                    } else {
                                        @Suppress("DEPRECATION")
                                        intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")
                                    }
                                // Unlike the headset disconnect, this branch needs both a device
                                // and the permission; without either, all three values stay as
                                // they were.
                                if (device != null && ContextCompat.checkSelfPermission(
                                        bluetoothAudioManager.context,
                                        "android.permission.BLUETOOTH_CONNECT",
                                    ) == 0
                                ) {
                                    Log.e("BluetoothAudioManager", "Bluetooth device disconnected: " + device.name)
                                    bluetoothAudioManager.deviceConnected.value = false
                                    bluetoothAudioManager.connectedDeviceName.value = null
                                    bluetoothAudioManager.audioConnected.value = false
                                }
                            }
                        }
                    }
                }
            }

            3 -> {
                val service = target as PushNotificationService
                try {
                    // getStringExtra returns null when the intent has no "body" extra, and that
                    // value is passed to the clip as it is.
                    val notificationText = intent.getStringExtra("body")
                    val systemService =
                        service.applicationContext.getSystemService("clipboard") as android.content.ClipboardManager
                    systemService.setPrimaryClip(ClipData.newPlainText("ExampleAppNotificationText", notificationText))
                    // The toast uses the receiver's context, while the clipboard and analytics
                    // calls use the service's application context.
                    Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
                    FirebaseAnalytics.getInstance(service.applicationContext).logEvent("and_notification_copy_msg", Bundle())
                } catch (e: Exception) {
                    Log.d("PushNotificationService", "onReceive: " + e.message)
                }
            }

            else -> {
                // Every kind other than 0 to 3 lands here, so target must be a MainActivity for
                // any such kind.
                val mainActivity = target as MainActivity
                // A null action or any action other than the three below does nothing.
                when (intent.getAction()) {
                    "message" -> {
                        val authViewModel = mainActivity.authViewModel
                        authViewModel.loadLatestChats()
                    }
                    "missedcall" -> {
                        mainActivity.authViewModel.refreshMissedCalls()
                    }
                    "voicemails" -> {
                        val authViewModel = mainActivity.authViewModel
                        authViewModel.loadLatestVoicemails()
                        // A "voicemails" broadcast also refreshes missed calls, so it starts two
                        // loads one after the other.
                        mainActivity.authViewModel.refreshMissedCalls()
                    }
                }
            }
        }
    }
}
