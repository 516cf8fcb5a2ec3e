/*
 * Drives a bottom sheet's send-message UI from the AuthViewModel's sendMessageState. While a
 * request is loading, the progress bar replaces the image view and the keyboard is hidden. On
 * Success the view model is told the message went out and the sheet closes; on Error a toast
 * appears and the sheet stays open.
 */
package app.calllogs.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.viewmodel.AuthViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class CallLogsSendMessageCollector(
    private val progressBar: ProgressBar,
    private val imageView: ImageView,
    private val fragment: Fragment,
    private val viewModel: AuthViewModel,
    private val view: View,
    private val dialog: BottomSheetDialog
) : FlowCollector<NetworkResources<*>> {

    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    progressBar.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    val inputMethodManager =
                        fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                } else {
                    progressBar.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                }
            }
            is NetworkResources.Success -> {
                viewModel.onMessageSent()
                dialog.dismiss()
            }
            is NetworkResources.Error -> {
                // Error leaves the progress bar and image view unchanged; restoring them depends
                // on a Loading emission with isLoading false.
                Toast.makeText(fragment.requireActivity(), "Message not sent!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
