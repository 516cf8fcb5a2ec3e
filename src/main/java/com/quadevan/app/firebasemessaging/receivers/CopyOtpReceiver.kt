/*
 * Copies the string in a broadcast's "otp_code" extra to the clipboard as plain text and confirms
 * with a short toast; an intent without that extra changes nothing and shows nothing.
 */
package com.quadevan.app.firebasemessaging.receivers

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast

class CopyOtpReceiver : BroadcastReceiver() {



    override fun onReceive(context: Context, intent: Intent) {

        val otpCode = intent.getStringExtra("otp_code")
        if (otpCode != null) {

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("OTP Code", otpCode)
            clipboard.setPrimaryClip(clip)


            Toast.makeText(context, "OTP Code copied to clipboard", Toast.LENGTH_SHORT).show()
        }
    }

}
