/*
 * Collects the AuthViewModel's sendMessageState into a CallLogsSendMessageCollector built from the
 * given views and sheet. It suspends until the flow ends or the caller's coroutine is cancelled,
 * so the caller's scope sets how long the sheet is observed.
 */
package app.calllogs.listeners

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.viewmodel.AuthViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog

suspend fun CallLogsSendMessageFlowLauncher(
    fragment: Fragment,
    viewModel: AuthViewModel,
    progressBar: ProgressBar,
    imageView: ImageView,
    view: View,
    dialog: BottomSheetDialog
) {
    viewModel.sendMessageState.collect(
        CallLogsSendMessageCollector(progressBar, imageView, fragment, viewModel, view, dialog)
    )
}
