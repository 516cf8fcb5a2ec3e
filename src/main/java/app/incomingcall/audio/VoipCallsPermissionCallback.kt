/*
 * Handles permission results for VoipCallsActivity, with caseIndex choosing between the microphone
 * request (index 0, a Boolean result) and a multi-permission request (other indices, a Map
 * result). A granted microphone starts call setup, while a denial leads either to a rationale
 * dialog or to asking again. The other branch ignores the map's contents and checks Bluetooth and
 * phone-state permission directly. It then calls proceedWithCallFeatures whether or not Bluetooth
 * was granted.
 */
package app.incomingcall.audio

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

class VoipCallsPermissionCallback(
    val activity: VoipCallsActivity,
    val caseIndex: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (caseIndex) {
            0 -> {
                val isGranted = result as Boolean
                if (!activity.isDestroyed) {
                    // micPermissionRequested is reset on every result, granted or denied.
                    activity.micPermissionRequested = false
                    if (isGranted) {
                        Log.d("VoipCallsActivity", "Microphone permission granted")
                        activity.startCallSetup()
                    } else {
                        if (!activity.isDestroyed) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.RECORD_AUDIO
                                )
                            ) {
                                activity.showMicRationaleDialog()
                            } else {
                                // Both paths ask again; they differ only in that a denial with no
                                // rationale sets permissionGrantPending to true when it is still
                                // false.
                                if (activity.permissionGrantPending) {
                                    activity.requestMicPermission()
                                } else {
                                    activity.permissionGrantPending = true
                                    activity.requestMicPermission()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                result as Map<*, *>
                if (!activity.isDestroyed) {
                    // Grant state is read again from the system rather than from the result map,
                    // so a permission granted before this request also counts.
                    val bluetoothGranted = activity.hasBluetoothPermission()
                    val phoneStateGranted = ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                    Log.d(
                        "VoipCallsActivity",
                        "Optional permissions result - Bluetooth: $bluetoothGranted, Phone State: $phoneStateGranted"
                    )

                    if (bluetoothGranted) {
                        // bluetoothAudioManager is asserted non-null and throws
                        // NullPointerException if missing. With Bluetooth granted, launchCallSetup
                        // runs before proceedWithCallFeatures.
                        activity.bluetoothAudioManager!!.checkBluetoothConnection()
                        activity.launchCallSetup()
                    } else {
                        Log.d("VoipCallsActivity", "Bluetooth permission denied - Bluetooth features will be unavailable")
                    }

                    activity.proceedWithCallFeatures()
                }
            }
        }
    }
}
