package app.homescreen

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import kotlinx.coroutines.launch

/**
 * Button handler for the home screen's alert dialog; index 0 opens app settings, 1 enables auto
 * recharge and any other index disables it.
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
                // Consent is recorded before the enable call; the dialog is dismissed only from
                // the completion callback, so it stays open while the request runs.
                fragment.setFirebaseConsent( true)
                fragment.lifecycleScope.launch {
                    fragment.sharedViewModel.enableAutoRecharge(
                        userInfo = fragment.userInfo,
                        fragmentToLoad = R.id.ProfileFragment,
                        permissionRequested = { fragment.permissionRequested = true }
                    ) {
                        dialog.dismiss()
                    }
                }
            }

            else -> {
                // Consent is withdrawn first, then auto recharge is disabled and the dialog is
                // dismissed once the call completes.
                fragment.setFirebaseConsent(false)
                fragment.lifecycleScope.launch {
                    fragment.sharedViewModel.disableAutoRecharge(
                        userInfo = fragment.userInfo
                    ){
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
