package app.ui.threading

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

import app.binding.SettingsFormBinding
import app.di.ActionGlobalDialerFragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

// Runs one of several posted actions, selected by [kind], on [target] with [argument]. (Kinds 0
// and 2 to 17 of the R8 merge were posted actions of coroutines, browser, constraintlayout, core,
// Room, window, Adjust, datatransport, Guava, Crashlytics, Stripe's hCaptcha and fragment strict
// mode; those libraries build their own.)
class ActionRunnable(
  val kind: Int,
  val target: Any,
  val argument: Any,
) : Runnable {
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (kind) {
      // Casts are unchecked against kind; a target or argument of the wrong type for its kind
      // throws ClassCastException when the runnable runs, not when it is posted.
      1 -> {
        val navController = target as NavController
        val fragment = argument as CallLogsFragment
        // Navigation happens before the button is re-enabled, so the button stays disabled until
        // the dialer destination has been requested.
        navController.navigate(ActionGlobalDialerFragment())
        fragment.binding.actionButton.isEnabled = true
      }
      18 -> {
          val fragment = target as SettingsFragment
          val binding = argument as SettingsFormBinding
          // requireContext throws if the fragment is no longer attached when this runs.
          val imm = fragment.requireContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.showSoftInput(binding.inputText, InputMethodManager.SHOW_IMPLICIT)

      }
      // The fragment may have been removed between posting and running, so the dialog is shown
      // only while it is still added and not detached.
      19 -> {
        (target as Fragment).also { fragment ->
          (argument as BottomSheetDialog).also { dialog ->
            if (fragment.isAdded && !fragment.isDetached) {
              // Any exception from show is logged and swallowed so a late or failed dialog never
              // crashes the posting thread.
              try {
                dialog.show()
                Log.d("TAG", "Dialog shown successfully");
              } catch (e: Exception) {
                Log.e("TAG", "Failed to show dialog: ${e.message}")
              }
            }

          }
        }
      }
      else -> {
        // Every kind not listed above, including negative values, lands here and must carry an
        // Activity and a View.
        val activity = target as Activity
        val view = argument as View
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A view with no window token, such as one not yet attached, gives the input method
        // nothing to hide.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
      }
    }
  }
}
