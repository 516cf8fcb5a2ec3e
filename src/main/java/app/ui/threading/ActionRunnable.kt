package app.ui.threading

import events.CallEventListener

import actions.ActionCallback
import actions.ActionHandler

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.navigation.NavController
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import app.binding.SettingsFormBinding
import app.di.ActionGlobalDialerFragment

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.stripe.hcaptcha.HCaptchaError
import com.stripe.hcaptcha.webview.HCaptchaJSInterface

// Runs one of several posted actions, selected by [kind], on [target] with [argument].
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
      0 -> (target as CallEventListener).resumeOn(argument as HandlerWrapper)
      1 -> {
        val navController = target as NavController
        val fragment = argument as CallLogsFragment
        // Navigation happens before the button is re-enabled, so the button stays disabled until
        // the dialer destination has been requested.
        navController.navigate(ActionGlobalDialerFragment())
        fragment.binding.actionButton.isEnabled = true
      }
      // Unit is passed as the handler's second argument; this kind carries only the callback.
      2 -> (target as ActionHandler).handle(argument as ActionCallback, Unit)
      3 -> TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool, argument as Uri)
      4 -> ViewTransition.a(target as ViewTransition, argument as Array<View>)
      5 -> ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback, argument as Typeface)
      // Argument order is reversed here: target is the Runnable and argument the executor.
      6 -> TransactionExecutor.a(target as Runnable, argument as TransactionExecutor)
      7 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
        target as ExtensionEmbeddingBackend.SplitListenerWrapper,
        argument as ArrayList<SplitInfo>
      )
      8 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
        target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
        argument as WindowLayoutInfo
      )
      // Argument order is reversed here: argument is passed first, then target.
      9 -> ActivityHandler.U(argument as AdjustThirdPartySharing, target as ActivityHandler)
      10 -> ActivityHandler.g(target as ActivityHandler, argument as AdjustConfig)
      11 -> JobInfoSchedulerService.a(target as JobInfoSchedulerService, argument as JobParameters)
      12 -> RemovalListeners.a(target as RemovalListener<Any?, Any?>, argument as RemovalNotification<Any?, Any?>)
      13 -> UserMetadata.b(target as UserMetadata, argument as List<String>)
      14 -> HCaptchaJSInterface.b(target as HCaptchaJSInterface, argument as HCaptchaError)
      15 -> HCaptchaJSInterface.e(target as HCaptchaJSInterface, argument as String)
      16 -> FragmentStrictMode.b(target as FragmentStrictMode.Policy, argument as Violation)
      // For this kind the target is a String, not an object.
      17 -> FragmentStrictMode.a(target as String, argument as Violation)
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
