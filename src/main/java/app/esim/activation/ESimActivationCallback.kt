/*
 * Reacts to two kinds of events for the eSIM activation screen, chosen by kind: a back press,
 * which navigates up, or an eSIM details state, which decides whether the QR card section is
 * shown. A success with a non-empty QR code enables the cards and builds the pager and buttons. A
 * success with an empty code, or an error, hides the header, content and summary views. Idle,
 * loading and no-eSIM states leave the screen as it is.
 */
package app.esim.activation

import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment
import app.esim.viewmodel.ESimDetailsError
import app.esim.viewmodel.ESimDetailsState
import app.esim.viewmodel.ESimDetailsSuccess
import app.esim.viewmodel.IdleEsimState
import app.esim.viewmodel.ESimDetailsLoading
import app.esim.viewmodel.NoEsimAvailableState

/**
 * Kind 0 handles the [OnBackPressedCallback] and navigates up in the navigation graph;
 * any other kind renders the received eSIM details state.
 */
internal class ESimActivationCallback(
    private val fragment: ESimActivationFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                param as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }
            else -> when (val state = param as ESimDetailsState) {
                is IdleEsimState, is ESimDetailsLoading -> Unit // no-op
                is ESimDetailsSuccess -> {
                    // The QR text is stored on the fragment before the emptiness check, so qrData
                    // is overwritten even when the cards end up hidden.
                    val qr = state.details.textQrCode.toString()
                    fragment.qrData = qr
                    if (qr.isNotEmpty()) {
                        (fragment.binding.headerCard as MaterialCardView).isEnabled = true
                        (fragment.binding.contentContainer as MaterialCardView).isEnabled = true
                        fragment.setupPager()
                        fragment.setupButtons()
                    } else {
                        (fragment.binding.headerCard as MaterialCardView).visibility = View.GONE
                        (fragment.binding.contentContainer as MaterialCardView).visibility = View.GONE
                        (fragment.binding.summaryRow as ImageView).visibility = View.GONE
                    }
                }
                is ESimDetailsError -> {
                    // On error the pager and buttons are still set up before the header, content
                    // and summary views are hidden.
                    fragment.setupPager()
                    fragment.setupButtons()
                    (fragment.binding.headerCard as MaterialCardView).visibility = View.GONE
                    (fragment.binding.contentContainer as MaterialCardView).visibility = View.GONE
                    (fragment.binding.summaryRow as ImageView).visibility = View.GONE
                }
                is NoEsimAvailableState -> Unit // no-op
            }
        }
    }
}
