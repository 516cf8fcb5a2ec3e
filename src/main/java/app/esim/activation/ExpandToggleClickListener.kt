/*
 * Toggles an expandable card when clicked. The listener flips the shared BooleanRef, rotates the
 * icon, switches which of summaryView and detailsLayout is visible, and animates the card's stroke
 * width and color through the fragment's static helpers. The Ref holder lets the creator and this
 * listener read and write the same flag. Both action branches run identical code, so action does
 * not change what a click does.
 */
package app.esim.activation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment
import kotlin.jvm.internal.Ref

class ExpandToggleClickListener(private val expanded: Ref.BooleanRef, private val expandIcon: ImageView, private val summaryView: TextView, private val detailsLayout: ConstraintLayout, private val fragment: ESimActivationFragment, private val card: MaterialCardView, private val action: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                // The flag is flipped first, so its new value picks the branch: false becomes true
                // and the card expands.
                expanded.element = !expanded.element
                if (expanded.element) {
                    // rotation sets an absolute angle, so repeated clicks move between 45 and 0
                    // degrees without adding up.
                    expandIcon.animate().rotation(45f).setDuration(300).start()
                    summaryView.visibility = View.GONE
                    detailsLayout.visibility = View.VISIBLE
                    // Expanding passes thin then thick, and activeColor then inactiveColor;
                    // collapsing passes the same pairs reversed, so each collapse undoes the
                    // previous expand.
                    ESimActivationFragment.animateCardIntValue(card, fragment.strokeWidthThin , fragment.strokeWidthThick)
                    ESimActivationFragment.animateCardColor(card, fragment.activeColor, fragment.inactiveColor)
                } else {
                    expandIcon.animate().rotation(0f).setDuration(300).start()
                    summaryView.visibility = View.VISIBLE
                    detailsLayout.visibility = View.GONE
                    ESimActivationFragment.animateCardIntValue(card, fragment.strokeWidthThick , fragment.strokeWidthThin)
                    ESimActivationFragment.animateCardColor(card, fragment.inactiveColor, fragment.activeColor)
                }
            }
            else -> {
                // Same steps as action 0.
                expanded.element = !expanded.element
                if (expanded.element) {
                    expandIcon.animate().rotation(45f).setDuration(300).start()
                    summaryView.visibility = View.GONE
                    detailsLayout.visibility = View.VISIBLE
                    ESimActivationFragment.animateCardIntValue(card, fragment.strokeWidthThin , fragment.strokeWidthThick)
                    ESimActivationFragment.animateCardColor(card, fragment.activeColor, fragment.inactiveColor)
                } else {
                    expandIcon.animate().rotation(0f).setDuration(300).start()
                    summaryView.visibility = View.VISIBLE
                    detailsLayout.visibility = View.GONE
                    ESimActivationFragment.animateCardIntValue(card, fragment.strokeWidthThick , fragment.strokeWidthThin)
                    ESimActivationFragment.animateCardColor(card, fragment.inactiveColor, fragment.activeColor)
                }
            }
        }
    }
}
