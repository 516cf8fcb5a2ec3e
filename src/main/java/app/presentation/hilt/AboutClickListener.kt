/*
 * Turns taps on the About screen into actions, and the caseIndex fixed at construction picks the
 * action for every click. Index 0 pops the navigation stack and 2 opens a feedback bottom sheet.
 * Indexes 1, 3, 4 and every other value log their own analytics event with an empty Bundle, then
 * pass a fixed web address to the fragment's openUrl.
 */
package app.presentation.hilt

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import app.ui.credits.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.AboutFragment

class AboutClickListener(private val fragment: AboutFragment, private val caseIndex: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Values outside 0 to 4, negative ones included, fall to the else branch, so index 9
        // behaves the same as index 5.
        when (caseIndex) {
            0 -> fragment.findNavController().navigateUp()
            1 -> {
                // The event is logged before openUrl runs, so it is recorded whatever openUrl does
                // afterwards.
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_quadevan_web", Bundle())
                fragment.openUrl("https://www.vendor.example")
            }

            2 -> {
                // A fresh dialog and view are built on each tap, so no sheet state carries over
                // between taps.
                val dialog = BottomSheetDialog(fragment.requireContext(), R.style.TransparentBottomDialog)
                val view = fragment.layoutInflater.inflate(R.layout.feed_back_bottom_sheet, null)
                val edField = view.findViewById<EditText>(R.id.edField)
                // The save card's listener gets the text field and this dialog, so it works on the
                // same sheet that is shown below.
                view.findViewById<CardView>(R.id.btnSave).setOnClickListener(
                    ActionClickListener(
                        edField,
                        7,
                        fragment,
                        dialog
                    )
                )
                dialog.setContentView(view)
                dialog.show()
            }

            3 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_privacy_policy", Bundle())
                fragment.openUrl("https://www.vendor.example/privacy-policy")
            }

            4 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_terms_of_use", Bundle())
                fragment.openUrl("https://www.vendor.example/terms")
            }

            else -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_mobilesphere_web", Bundle())
                fragment.openUrl("https://www2.partner.example/")
            }
        }
    }
}
