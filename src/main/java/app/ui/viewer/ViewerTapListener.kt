/*
 * Flips the viewer's chrome on each tap, using the Back button's current visibility as the state
 * to flip, so the Share button and the system bars always follow it.
 */
package app.ui.viewer

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import com.github.chrisbanes.photoview.OnViewTapListener

/**
 * A tap on the photo hides the viewer's Back and Share buttons and the system bars, so the photo
 * shows whole; the next tap brings them back.
 */
class ViewerTapListener(private val fragment: ImageShareFragment, private val root: View) : OnViewTapListener {
    override fun onViewTap(view: View?, x: Float, y: Float) {
        val show = !root.findViewById<View>(R.id.back_button).isVisible
        root.findViewById<View>(R.id.back_button).isVisible = show
        root.findViewById<View>(R.id.share_button).isVisible = show
        // The controller is built on the dialog's window, so the fragment must be showing as a
        // dialog; requireDialog throws otherwise.
        val bars = WindowInsetsControllerCompat(fragment.requireDialog().window!!, root)
        if (show) bars.show(WindowInsetsCompat.Type.systemBars()) else bars.hide(WindowInsetsCompat.Type.systemBars())
    }
}
