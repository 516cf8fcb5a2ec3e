/*
 * Handles a button press in a dialog shown by VoipCallsActivity, with the integer mode fixed at
 * construction choosing the action. Mode 0 asks for microphone permission again. Mode 2 opens the
 * app's system settings page. Mode 1 and any other value show a denial toast, stop the service and
 * close the screen. Every branch first checks that the activity has not been destroyed, so a press
 * that arrives after teardown does nothing.
 */
package app.incomingcall.audio

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.global.dialerapp.R
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

class VoipCallsDialogClickListener(
    private val activity: VoipCallsActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {
    /**
     * The pressed button (which) and the dialog are ignored; only the mode decides what happens.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                if (!activity.isDestroyed) {
                    // The grant or denial result arrives later in the activity's own launcher
                    // callback, not here.
                    activity.micPermissionLauncher.launch("android.permission.RECORD_AUDIO")
                }
            }
            1 -> {
                if (!activity.isDestroyed) {
                    Toast.makeText(
                        activity,
                        R.string.call_permission_denied,
                        Toast.LENGTH_LONG
                    ).show()
                    // The service is stopped before the screen is closed, and both happen only
                    // after the toast has been queued.
                    activity.stopVoipService()
                    activity.closeActivity()
                }
            }
            2 -> {
                if (!activity.isDestroyed && !activity.isDestroyed) {
                    try {
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // A "package" URI built from the app's own package name makes the
                            // settings screen open this app's details page.
                            data = Uri.fromParts("package", activity.packageName, null)
                        }
                        activity.startActivity(intent)
                        Toast.makeText(
                            activity,
                            R.string.grant_permission_in_settings,
                            Toast.LENGTH_LONG
                        ).show()
                    } catch (e: Exception) {
                        // If startActivity throws, for example because nothing handles the
                        // settings intent, a short toast is shown and the screen is closed; the
                        // service is not stopped on this path.
                        Log.e("VoipCallsActivity", "Error opening app settings", e)
                        Toast.makeText(
                            activity,
                            R.string.cannot_open_settings,
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.closeActivity()
                    }
                }
            }
            else -> {
                // Any mode other than 0, 1 or 2 behaves exactly like mode 1.
                if (!activity.isDestroyed) {
                    Toast.makeText(
                        activity,
                        R.string.call_permission_denied,
                        Toast.LENGTH_LONG
                    ).show()
                    activity.stopVoipService()
                    activity.closeActivity()
                }
            }
        }
    }
}
