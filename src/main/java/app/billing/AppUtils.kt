/*
 * Gathers small app helpers: phone number formatting, a device description, a per-install random
 * id kept in shared preferences, a touch listener, and one loading dialog held in a shared field.
 * The object is also a billing connection listener. When the connection to SubscriptionBilling's
 * client drops, it starts that connection again with itself as listener.
 */
package app.billing

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.quadevan.app.R
import java.util.UUID

object AppUtils:BillingClientStateListener {


    /**
     * Shared across the app as a plain static field, so callers can dismiss the dialog that
     * showLoadingDialog shows.
     */
    @JvmField
    var loadingDialog: AlertDialog? = null

    fun formatPhoneNumber(phoneNumber: String): String {
        // Only the digits count, so "(555) 123-4567" and "555.123.4567" give the same result.
        val digitsOnly = phoneNumber.filter { it.isDigit() }
        return when {
            // An 11-digit number with a leading 1 drops that 1: "15551234567" gives area "555",
            // then "123" and "4567", which forms "+1 (555) 123-4567".
            digitsOnly.length == 11 && digitsOnly.startsWith("1") -> {
                val areaCode = digitsOnly.substring(1, 4)
                val firstPart = digitsOnly.substring(4, 7)
                val secondPart = digitsOnly.substring(7)
                "+1 ($areaCode) $firstPart-$secondPart"
            }
            // Ten digits are split at 3 and 6, so "5551234567" gives the same "+1 (555) 123-4567".
            digitsOnly.length == 10 -> {
                val areaCode = digitsOnly.substring(0, 3)
                val firstPart = digitsOnly.substring(3, 6)
                val secondPart = digitsOnly.substring(6)
                "+1 ($areaCode) $firstPart-$secondPart"
            }
            else -> {
                // Any other digit count returns the input exactly as given, not the filtered
                // digits.
                phoneNumber
            }
        }
    }
    fun getDeviceInfo(): String {
        val brand = Build.MANUFACTURER
        val model = Build.MODEL
        val releaseVersion = Build.VERSION.RELEASE // For OS version (e.g., Android 9.0)

        return "Android ${brand} $model OS $releaseVersion"
    }
    fun getUniqueId(context: Context): String? {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences(
                "com.quadevan.store",
                Context.MODE_PRIVATE
            )
        // The first call finds no stored id and creates one. Every later call returns that stored
        // value until the app's data is cleared.
        var uniqueID: String? = sharedPref.getString("UNIQUE_ID", null)
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString()
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putString("UNIQUE_ID", uniqueID)
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a second call right after still sees the id.
            editor.apply()
        }
        return uniqueID
    }

    fun disableTouch(view: View) {
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.isClickable = false
                view.isClickable = true
            }
            // Returning false leaves the event unconsumed, so the view's normal touch and click
            // handling still runs.
            false
        }
    }     fun showLoadingDialog(context: Context) {
        // While a dialog is showing, a repeat call does nothing, so overlapping loads never stack
        // a second dialog.
        if (loadingDialog == null || !loadingDialog!!.isShowing) {
            val builder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.custom_loading_layout, null)
            builder.setView(view)
            // Back presses and outside taps cannot close it, so the caller must dismiss
            // loadingDialog itself.
            builder.setCancelable(false)
            loadingDialog = builder.create()
            loadingDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val textView = view.findViewById<TextView>(R.id.load_text)
            textView.text = "Please wait..."
            loadingDialog?.show()

            // Adjust the dialog size
            val displayMetrics = context.resources.displayMetrics
            val width = (displayMetrics.widthPixels * 0.85).toInt()
            // This runs after show so the size applies to the created window: a 1080-pixel-wide
            // screen gives a 918-pixel dialog.
            loadingDialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
    override fun onBillingServiceDisconnected() {
        // Requires SubscriptionBilling.billingClient to be assigned already. Each disconnect
        // starts a new connection attempt that reports back here.
        SubscriptionBilling.billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billingResult.responseCode
    }
}
