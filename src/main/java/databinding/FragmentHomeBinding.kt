/*
 * Binds the home dashboard's many views by ID once, in declaration order, when the binding is
 * constructed, and hands them to the screen as fields. Every ID must be present in the inflated
 * tree: the first missing one throws NullPointerException. A view of another class throws
 * ClassCastException, for example anything but a SemiCircleDataUsageProgressView under
 * dataUsageProgressView.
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
import com.quadevan.app.presentation.fragments.eSim.components.SemiCircleDataUsageProgressView

/** Views of the home dashboard (fragment_home). */
class FragmentHomeBinding(private val rootView: View) : ViewBinding {
    /**
     * Fields typed as View, like this one, accept any view class and expose only View members,
     * which is enough for clicks and visibility.
     */
    val profileImage: View = rootView.findViewById(R.id.profileImage)
    val greetingText: TextView = rootView.findViewById(R.id.greetingText)
    val phoneText: TextView = rootView.findViewById(R.id.phoneText)
    val helpButton: View = rootView.findViewById(R.id.helpButton)
    val doNotDisturbIcon: ImageView = rootView.findViewById(R.id.doNotDisturbIcon)
    val topCard: MaterialCardView = rootView.findViewById(R.id.topCard)
    val copyNumberButton: View = rootView.findViewById(R.id.copyNumberButton)
    val qrCodeButton: View = rootView.findViewById(R.id.qrCodeButton)
    val actionButton: View = rootView.findViewById(R.id.actionButton)
    val bottomCard: MaterialCardView = rootView.findViewById(R.id.bottomCard)
    val balanceLoader: View = rootView.findViewById(R.id.balanceLoader)
    val balanceText: TextView = rootView.findViewById(R.id.balanceText)
    val rechargeButton: View = rootView.findViewById(R.id.rechargeButton)
    val rechargeProgressBar: View = rootView.findViewById(R.id.rechargeProgressBar)
    val dialerCard: View = rootView.findViewById(R.id.dialerCard)
    val contactsCard: View = rootView.findViewById(R.id.contactsCard)
    val esimCard: View = rootView.findViewById(R.id.esimCard)
    val esimProgressBar: View = rootView.findViewById(R.id.esimProgressBar)
    val esimStatusText: TextView = rootView.findViewById(R.id.esimStatusText)
    val dataUsageCard: View = rootView.findViewById(R.id.dataUsageCard)
    /**
     * The same custom gauge class that the usage report binding holds.
     */
    val dataUsageProgressView: SemiCircleDataUsageProgressView = rootView.findViewById(R.id.dataUsageProgressView)
    val downlinkText: TextView = rootView.findViewById(R.id.downlinkText)
    val uplinkText: TextView = rootView.findViewById(R.id.uplinkText)
    val totalVolumeText: TextView = rootView.findViewById(R.id.totalVolumeText)
    val usageHistoryCard: View = rootView.findViewById(R.id.usageHistoryCard)
    val thirdPartyCard: View = rootView.findViewById(R.id.thirdPartyCard)
    val privacyPolicyText: View = rootView.findViewById(R.id.privacyPolicyText)
    val errorCard: CardView = rootView.findViewById(R.id.errorCard)
    val errorText: TextView = rootView.findViewById(R.id.errorText)

    /**
     * Returns the view given to the constructor; after inflate with attach true, that view is the
     * parent, since LayoutInflater returns the parent in that case.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Parent and attach go straight to LayoutInflater.inflate; the binding adds nothing else.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attach))
    }
}
