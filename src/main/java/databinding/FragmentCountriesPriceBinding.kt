/*
 * Keeps direct references to the views of one inflated fragment_countries_price layout, each found
 * by ID once, while the binding is built. A missing ID makes construction throw
 * NullPointerException, and a view of another class makes it throw ClassCastException. The fields
 * are never looked up again, so views added to the tree later are not seen.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.R

/** Views of the international rates screen (fragment_countries_price). */
class FragmentCountriesPriceBinding(private val rootView: View) : ViewBinding {
    /** Back. */
    val countText: View = rootView.findViewById(R.id.countText)
    /** The Messaging / Data tabs, with [sortField] as their moving indicator. */
    val searchField: TabLayout = rootView.findViewById(R.id.searchField)
    val sortField: View = rootView.findViewById(R.id.sortField)
    /** The rate column's label. */
    val errorText: TextView = rootView.findViewById(R.id.priceLabelText)
    /** The error card, its message and its close button. */
    val leftCard: CardView = rootView.findViewById(R.id.errorCard)
    val titleText: TextView = rootView.findViewById(R.id.errorText)
    val rightCard: View = rootView.findViewById(R.id.closeErrorButton)
    val loadingBar: View = rootView.findViewById(R.id.progressBar)
    /** Continents. */
    val listView: RecyclerView = rootView.findViewById(R.id.listView)
    val emptyText: TextView = rootView.findViewById(R.id.emptyText)
    /** Countries of the selected continent. */
    val headerView: RecyclerView = rootView.findViewById(R.id.headerView)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is passed, so the root comes back unattached and the caller adds getRoot() to
         * its container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentCountriesPriceBinding(inflater.inflate(R.layout.fragment_countries_price, null, false))
    }
}
