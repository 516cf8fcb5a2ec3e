/*
 * Binds the views of an inflated fragment_esim_activation layout, looking each ID up once in the
 * constructor in declaration order. The first missing ID ends construction with
 * NullPointerException, and a view of another class ends it with ClassCastException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.R

/** Views of the eSIM install screen (fragment_esim_activation). */
class FragmentEsimActivationBinding(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val headerCard: MaterialCardView = rootView.findViewById(R.id.headerCard)
    val contentContainer: MaterialCardView = rootView.findViewById(R.id.contentContainer)
    val loadingIndicator: ImageView = rootView.findViewById(R.id.loadingIndicator)
    /**
     * Typed as View, so any view class is accepted here, and callers get only View methods without
     * a cast.
     */
    val thumbnailImage: View = rootView.findViewById(R.id.thumbnailImage)
    /** The QR code of the activation code. */
    val summaryRow: ImageView = rootView.findViewById(R.id.summaryRow)
    val footerCard: MaterialCardView = rootView.findViewById(R.id.footerCard)
    val footerRow: ImageView = rootView.findViewById(R.id.footerRow)
    val detailLayout: View = rootView.findViewById(R.id.detailLayout)
    val detailRow: TextView = rootView.findViewById(R.id.detailRow)
    val sideCard: MaterialCardView = rootView.findViewById(R.id.sideCard)
    val sideDetailLayout: View = rootView.findViewById(R.id.sideDetailLayout)
    /**
     * Declared as a RecyclerView, so the layout must put a RecyclerView under this ID.
     */
    val progressIndicator: RecyclerView = rootView.findViewById(R.id.progressIndicator)
    val extraCard: LinearLayout = rootView.findViewById(R.id.extraCard)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attach true, LayoutInflater returns the parent, so the binding's root and its
         * lookups then cover the parent's whole tree.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentEsimActivationBinding(inflater.inflate(R.layout.fragment_esim_activation, parent, attach))
    }
}
