/*
 * Receives activity results for several screens through one callback class. The kind given at
 * construction decides how the result is cast and which screen handles it. Kind 0 closes the eSIM
 * activation screen, kind 1 reacts to the home screen's notification permission request and kind 8
 * to a single permission request in settings. Kind 9 finishes Google sign-in on the main activity,
 * and every other kind handles the contacts permission request. Each instance must be registered
 * with a launcher whose result type matches its kind.
 */
package app.esim.activation

import com.quadevan.app.R
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.homescreen.consentGateRetry
import app.homescreen.DialogClickListener
import app.homescreen.DialogCancelListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.quadevan.app.presentation.MainActivity
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import kotlinx.coroutines.launch

/**
 * One callback type shared by several activity-result registrations; kind picks both the expected
 * result type and the target's type, so a mismatched pair fails with ClassCastException. (The R8
 * merge also held kinds 2 to 7 for Stripe's own launchers; Stripe is not built, so they are gone.)
 */
internal class ActivityResultDispatcher(
    private val target: Any,
    private val kind: Int,
) : ActivityResultCallback<Any?> {
    /**
     * Every branch casts the result and the target first, so a wrong pairing throws
     * ClassCastException before any navigation, dialog or sign-in work starts.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // The result code and data are never read, so any return from the launched
                // activity, accepted or cancelled, navigates up one step.
                result as ActivityResult
                val fragment = target as ESimActivationFragment
                fragment.findNavController().navigateUp()
            }
            1 -> {
                // The result maps each requested permission name to whether it was granted.
                // Entries for other permissions are skipped, so only the notification permission's
                // entry can start the retry or show the dialog.
                val resultMap = result as Map<*, *>
                val fragment = target as HomeFragment
                for (entry in resultMap.entries) {
                    val permissionName = entry.key as String
                    val isGranted = entry.value as Boolean
                    if (permissionName == fragment.notificationPermission) {
                        if (isGranted) {
                            // Launched in the fragment's lifecycleScope, so the retry is cancelled
                            // if the fragment is destroyed before it finishes.
                            fragment.lifecycleScope.launch { fragment.consentGateRetry() }
                        } else {
                            // The layout is inflated without a parent and handed to the
                            // AlertDialog. Each lookup below throws a NullPointerException naming
                            // the resource if the layout lacks that id, so removing any of these
                            // ids makes this branch throw before the dialog is built.
                            val dialogView = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.dialog_permission, null as ViewGroup?, false)
                            val btnCancel = ViewBindings.findChildViewById<CardView>(dialogView, R.id.btnCancel)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.btnCancel)
                                })
                            val btnOk = ViewBindings.findChildViewById<CardView>(dialogView, R.id.btnOk)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.btnOk)
                                })
                            ViewBindings.findChildViewById<ImageView>(dialogView, R.id.permissionIcon)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.permissionIcon)
                                })
                            ViewBindings.findChildViewById<LinearLayout>(dialogView, R.id.permissionButtons)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.permissionButtons)
                                })
                            val txtCancel = ViewBindings.findChildViewById<TextView>(dialogView, R.id.txtCancel)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.txtCancel)
                                })
                            val txtMessage = ViewBindings.findChildViewById<TextView>(dialogView, R.id.txtMessage)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.txtMessage)
                                })
                            val txtOk = ViewBindings.findChildViewById<TextView>(dialogView, R.id.txtOk)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.txtOk)
                                })
                            val txtTitle = ViewBindings.findChildViewById<TextView>(dialogView, R.id.txtTitle)
                                ?: throw NullPointerException("Missing required view with ID: " + run {
                                    dialogView.resources.getResourceName(R.id.txtTitle)
                                })
                            // The cast requires the layout's root to be a ConstraintLayout; any
                            // other root type throws ClassCastException here.
                            val dialogLayout = dialogView as ConstraintLayout
                            val builder = AlertDialog.Builder(fragment.requireActivity())
                            builder.setView(dialogLayout)
                            // The dialog is created before the listeners are attached, so both
                            // listeners can be given the same instance they act on.
                            val dialog = builder.create()
                            txtTitle.setText("Notification Permissions")
                            txtMessage.setText("Allowing notification permission ensures app functionality and a better user experience. You can always revoke access later.")
                            txtCancel.setText(fragment.getString(R.string.cancel))
                            txtOk.setText(fragment.getString(R.string.ok))
                            btnOk.setOnClickListener(DialogClickListener(fragment, dialog, 0))
                            btnCancel.setOnClickListener(DialogCancelListener(dialog, 0))
                            val window = dialog.window
                            if (window != null) {
                                // A color value of 0 is fully transparent, so only the inflated
                                // layout's own background shows, not the dialog window's default
                                // frame.
                                window.setBackgroundDrawable(ColorDrawable(0))
                            }
                            dialog.show()
                        }
                    }
                }
            }
            8 -> {
                // A single-permission request yields one Boolean. A grant shows a short toast, and
                // a denial hands off to the fragment's own permissions dialog.
                val isGranted = result as Boolean
                val fragment = target as SettingsFragment
                if (isGranted) {
                    Toast.makeText(fragment.requireActivity(), "Granted", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.showPermissionsDialog()
                }
            }
            9 -> {
                val activityResult = result as ActivityResult
                val activity = target as MainActivity
                // -1 is Activity.RESULT_OK. Any other code, including a user cancel, only logs a
                // warning and leaves the view model untouched.
                if (activityResult.resultCode == -1) {
                    val taskData = activityResult.data
                    try {
                        val completedTask = GoogleSignIn.getSignedInAccountFromIntent(taskData)
                        // getResult throws ApiException when the sign-in task failed, and the
                        // catch below logs its status code. A null account or an account without
                        // an ID token ends the branch without any log.
                        val account = completedTask.getResult(ApiException::class.java)
                        if (account != null) {
                            val idToken = account.idToken
                            if (idToken != null) {
                                // Runs in the view model's scope so the sign-in call outlives
                                // the activity being recreated.
                                activity.authViewModel.handleSignIn(idToken)
                            }
                        }
                    } catch (e: ApiException) {
                        Log.w("MainActivity", "signInResult:failed code="+e.statusCode)
                    }
                } else {
                    Log.w("MainActivity", "Google Sign-In canceled or failed.")
                }
            }
            else -> {
                // The map has the same shape as in kind 1, keyed by permission name. Only the
                // entry equal to the fragment's permission is acted on, and a granted result takes
                // no action here.
                val resultMap = result as Map<*, *>
                val fragment = target as UserContactsFragment
                for (entry in resultMap.entries) {
                    val permissionName = entry.key as String
                    val isGranted = entry.value as Boolean
                    if (permissionName == fragment.permission) {
                        if (!isGranted) {
                            val permissions = fragment.permission
                            // Both outcomes call updateContactsVisibility, so whether a rationale
                            // would be shown does not change what the user sees.
                            if (!fragment.shouldShowRequestPermissionRationale(permissions)) {
                                fragment.updateContactsVisibility()
                            } else {
                                fragment.updateContactsVisibility()
                            }
                        }
                    }
                }
            }
        }
    }
}
