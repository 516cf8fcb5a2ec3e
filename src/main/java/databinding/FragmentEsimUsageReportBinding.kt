/*
 * Binds the views of an inflated fragment_esim_usage_report layout by ID when constructed. The
 * layout must declare a SemiCircleDataUsageProgressView under semiCircularProgress, or
 * construction throws ClassCastException; a missing ID throws NullPointerException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.eSim.components.SemiCircleDataUsageProgressView

/** Views of the eSIM usage report (fragment_esim_usage_report). */
class FragmentEsimUsageReportBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.backButton)
    val loadingProgressBar: View = rootView.findViewById(R.id.loadingProgressBar)
    val loNoData: View = rootView.findViewById(R.id.loNoData)
    val loUsageRoot: View = rootView.findViewById(R.id.loUsageRoot)
    val txtLeftPrice: TextView = rootView.findViewById(R.id.txtLeftPrice)
    val txtCenterProgress: TextView = rootView.findViewById(R.id.txtCenterProgress)
    val txtRightPrice: TextView = rootView.findViewById(R.id.txtRightPrice)
    val semiCircularProgress: SemiCircleDataUsageProgressView = rootView.findViewById(R.id.semiCircularProgress)
    /**
     * Must be a RecyclerView in the layout; the binding sets no adapter or layout manager on it.
     */
    val recyclerAmount: RecyclerView = rootView.findViewById(R.id.recyclerAmount)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attach true, the inflater returns the parent, so getRoot() and all lookups then
         * refer to the parent, not to the layout's own root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentEsimUsageReportBinding(inflater.inflate(R.layout.fragment_esim_usage_report, parent, attach))
    }
}
