/*
 * Looks up every dialer view once, when the binding is constructed, and keeps each in a property.
 * inflate creates fragment_dialer and wraps it. Callers then use the properties instead of
 * repeating findViewById, and getRoot returns the inflated view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.quadevan.app.R

/**
 * Views of the dialer (fragment_dialer). The keypad fields keep the names DialerFragment wires
 * them by (see DialerClickListener for what each one does).
 */
class DialerBinding(private val rootView: View) : ViewBinding {
    /**
     * All lookups run in the property initialisers, in declaration order, as soon as the
     * constructor is called. The given view must therefore already contain the fragment_dialer
     * hierarchy.
     */
    val digit0Card: View = rootView.findViewById(R.id.digit0Card)
    val digit1Card: View = rootView.findViewById(R.id.digit1Card)
    val digit2Card: View = rootView.findViewById(R.id.digit2Card)
    val digit3Card: View = rootView.findViewById(R.id.digit3Card)
    val digit4Card: View = rootView.findViewById(R.id.digit4Card)
    val digit5Card: View = rootView.findViewById(R.id.digit5Card)
    val digit6Card: View = rootView.findViewById(R.id.digit6Card)
    val digit7Card: View = rootView.findViewById(R.id.digit7Card)
    val digit8Card: View = rootView.findViewById(R.id.digit8Card)
    val starCard: View = rootView.findViewById(R.id.starCard)
    val hashCard: View = rootView.findViewById(R.id.hashCard)
    val btnDialCall: View = rootView.findViewById(R.id.btnDialCall)
    val btnCountryContainer: View = rootView.findViewById(R.id.btnCountryContainer)
    val dialedNumberTv: TextView = rootView.findViewById(R.id.dialedNumberTv)
    val pasteCard: View = rootView.findViewById(R.id.pasteCard)
    val ivQr: View = rootView.findViewById(R.id.ivQr)
    val deleteButton: View = rootView.findViewById(R.id.deleteButton)
    val contactsButton: View = rootView.findViewById(R.id.contactsButton)
    val dialCodeTv: TextView = rootView.findViewById(R.id.dialCodeTv)
    val flagIv: ImageView = rootView.findViewById(R.id.flagIv)
    val progressBar: View = rootView.findViewById(R.id.progressBar)
    val errorCard: CardView = rootView.findViewById(R.id.errorCard)
    val errorText: TextView = rootView.findViewById(R.id.errorText)
    val closeErrorButton: View = rootView.findViewById(R.id.closeErrorButton)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialerBinding(inflater.inflate(R.layout.fragment_dialer, null, false))
    }
}
