/*
 * Binds the views of an inflated fragment_credits layout by ID when constructed; every ID must
 * resolve to a view of the declared class, or construction throws.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quadevan.app.R

/** Views of the buy-credits screen (fragment_credits). */
class FragmentCreditsBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.backButton)
    val aboutCreditsButton: View = rootView.findViewById(R.id.aboutCreditsButton)
    val errorCard: CardView = rootView.findViewById(R.id.errorCard)
    val errorText: TextView = rootView.findViewById(R.id.errorText)
    /** The balance. */
    val statusText: TextView = rootView.findViewById(R.id.statusText)
    /** The balance's and the purchase's progress spinner. */
    val timerText: View = rootView.findViewById(R.id.timerText)
    val plansCard: View = rootView.findViewById(R.id.plansCard)
    val plansRecyclerView: RecyclerView = rootView.findViewById(R.id.plansRecyclerView)
    val payCard: View = rootView.findViewById(R.id.payCard)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attach true, LayoutInflater returns the parent rather than the layout's root, so
         * rootView, getRoot() and every lookup then refer to the parent's whole tree. With a
         * non-null parent and attach false, the parent only supplies layout parameters.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentCreditsBinding(inflater.inflate(R.layout.fragment_credits, parent, attach))
    }
}
