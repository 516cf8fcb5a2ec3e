/*
 * Binds the views of an inflated fragment_welcome_to_esim layout by ID when constructed. A missing
 * ID throws NullPointerException, and a view of another class throws ClassCastException, so
 * tertiaryCard must be a ProgressBar in the layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quadevan.app.R

/** Views of the eSIM data-plan screen (fragment_welcome_to_esim). */
class FragmentWelcomeToEsimBinding(val rootLayout: View) : ViewBinding {
    /** The buy button, enabled once a plan is chosen. */
    val primaryCard: CardView = rootLayout.findViewById(R.id.primaryCard)
    /** The error card, with its message in [titleText]. */
    val secondaryCard: CardView = rootLayout.findViewById(R.id.secondaryCard)
    val titleText: TextView = rootLayout.findViewById(R.id.titleText)
    /** The plans' loading spinner. */
    val tertiaryCard: ProgressBar = rootLayout.findViewById(R.id.tertiaryCard)
    /**
     * Must be a RecyclerView in the layout; the binding sets no adapter on it.
     */
    val listView: RecyclerView = rootLayout.findViewById(R.id.listView)
    val subtitleText: TextView = rootLayout.findViewById(R.id.subtitleText)
    val valueText: TextView = rootLayout.findViewById(R.id.valueText)
    val captionText: TextView = rootLayout.findViewById(R.id.captionText)
    val footerText: TextView = rootLayout.findViewById(R.id.footerText)

    override fun getRoot(): View = rootLayout

    companion object {
        /**
         * When attach is true, LayoutInflater returns the parent, so rootLayout and getRoot() then
         * hold the parent, and lookups search its whole tree.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentWelcomeToEsimBinding(inflater.inflate(R.layout.fragment_welcome_to_esim, parent, attach))
    }
}
