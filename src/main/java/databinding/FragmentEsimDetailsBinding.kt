/*
 * Binds the views of an inflated fragment_esim_details layout: the constructor finds every ID
 * once, in declaration order, and keeps the references for the binding's lifetime. A missing ID
 * throws NullPointerException during construction, and a view of another class throws
 * ClassCastException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.R

/** Views of the eSIM details screen (fragment_esim_details). */
class FragmentEsimDetailsBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.backButton)
    val helpButton: View = rootView.findViewById(R.id.helpButton)
    val circularProgressBar: View = rootView.findViewById(R.id.circularProgressBar)
    val abnormalCountry: View = rootView.findViewById(R.id.abnormalCountry)
    val tvCountryName: TextView = rootView.findViewById(R.id.tvCountryName)
    val tvCountryRoaming: TextView = rootView.findViewById(R.id.tvCountryRoaming)
    val tvOperatorValue: TextView = rootView.findViewById(R.id.tvOperatorValue)
    val loConnect: MaterialCardView = rootView.findViewById(R.id.loConnect)
    val loDisconnect: MaterialCardView = rootView.findViewById(R.id.loDisconnect)
    val chips: ImageView = rootView.findViewById(R.id.chips)
    val btnRefresh: TextView = rootView.findViewById(R.id.btnRefresh)
    val txtLowBalanceWarning: TextView = rootView.findViewById(R.id.txtLowBalanceWarning)
    val lowBalancePrice: TextView = rootView.findViewById(R.id.lowBalancePrice)
    val imeiTextView: TextView = rootView.findViewById(R.id.imeiTextView)
    val iccid: TextView = rootView.findViewById(R.id.iccid)
    val cratedDate: TextView = rootView.findViewById(R.id.cratedDate)
    /**
     * usageCard, balanceHistoryCard, ratesCard and btnReinstall are typed as View, so only View
     * members such as click listeners and visibility are available without a cast.
     */
    val usageCard: View = rootView.findViewById(R.id.usageCard)
    val balanceHistoryCard: View = rootView.findViewById(R.id.balanceHistoryCard)
    val ratesCard: View = rootView.findViewById(R.id.ratesCard)
    val btnReinstall: View = rootView.findViewById(R.id.btnReinstall)
    val errorCard: CardView = rootView.findViewById(R.id.errorCard)
    val errorText: TextView = rootView.findViewById(R.id.errorText)

    /**
     * Returns the view given to the constructor; after inflate with attach true, that view is the
     * parent, because LayoutInflater then returns the parent.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A non-null parent with attach false lends the root its layout parameters without adding
         * the root to the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentEsimDetailsBinding(inflater.inflate(R.layout.fragment_esim_details, parent, attach))
    }
}
