package app.homescreen

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import kotlinx.coroutines.launch

/**
 * Button handler for the home screen's alert dialogs; index 0 opens app settings, 1 accepts the
 * tracking consent (Adjust on) and any other index rejects it.
 */
class DialogClickListener(
    val fragment: HomeFragment,
    val dialog: AlertDialog,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // NEW_TASK opens the system settings screen as its own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val uri = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                intent.data = uri
                fragment.requireActivity().startActivity(intent)
                dialog.dismiss()
            }

            1 -> {
                // Firebase consent is set before the stored consent and Adjust; the dialog is
                // dismissed once those are saved.
                fragment.setFirebaseConsent( true)
                fragment.lifecycleScope.launch { fragment.HomeEnableAdjustDialog(dialog) }
            }

            else -> {
                // Consent is withdrawn first, then stored as refused with Adjust off, and the
                // dialog is dismissed.
                fragment.setFirebaseConsent(false)
                fragment.lifecycleScope.launch { fragment.HomeDisableAdjustDialog(dialog) }
            }
        }
    }
}
