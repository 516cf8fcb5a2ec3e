package app.calllogs.listeners

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

suspend fun CallLogsSendMessageFlowLauncher(
    fragment: CallLogsFragment,
    progressBar: ProgressBar,
    imageView: ImageView,
    view: View,
    dialog: BottomSheetDialog
) {
    // Suspends for the whole collection; the caller's scope decides when it ends.
    fragment.viewModel.sendMessageState.collect(
        CallLogsSendMessageCollector(progressBar, imageView, fragment, view, dialog)
    )
}
