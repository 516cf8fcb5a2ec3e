/*
 * Routes taps on the buy-number screen by the action number fixed at construction. Action 0
 * navigates up, 1 starts the subscription purchase, and any other value opens a card form in a
 * bottom sheet. Every branch reads or drives state on the fragment, so one listener class serves
 * several views.
 */
package app.buynumber.support

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.CardFormBinding
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import app.ui.credits.ActionClickListener

class BuyNumberClickListener(
    private val fragment: BuyNumberFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                fragment.findNavController().navigateUp()
            }
            1 -> {
                // selectedSubscription is lateinit on the fragment, so reading it tells whether it is set
                if (runCatching { fragment.selectedSubscription }.isSuccess) {
                    // The analytics event is logged before the billing connection starts, so a tap
                    // is counted even if billing later fails.
                    val instance = FirebaseAnalytics.getInstance(fragment.requireActivity())
                    instance.logEvent("and_pay_by_google", Bundle())
                    if (runCatching { fragment.selectedSubscription }.isFailure) {
                        fragment.showBanner("selectedSubscription has not been initialized!")
                    } else {
                        // The purchase flow continues in SubscriptionDetailsSetupListener once the
                        // connection is ready.
                        fragment.billingClient!!.startConnection(SubscriptionDetailsSetupListener(fragment))
                    }
                } else {
                    // Without a chosen plan, no event is logged and no connection is started.
                    fragment.showBanner("Please select a subscription plan before subscribing.")
                }
            }
            else -> {
                // The form is inflated fresh on each tap, so every tap builds a new sheet with its
                // own binding.
                val binding = CardFormBinding.inflate(fragment.layoutInflater)
                val dialog = BottomSheetDialog(fragment.requireContext())
                dialog.setContentView((binding.rootView as LinearLayout))
                // The text field and the primary card are made visible only after the sheet is
                // shown.
                dialog.show()
                (binding.textView as EditText).visibility = View.VISIBLE
                (binding.primaryView as CardView).visibility = View.VISIBLE
                // The secondary card's listener is given the binding, the fragment and this dialog
                // together.
                val listener = ActionClickListener(binding, 12, fragment, dialog)
                (binding.secondaryView as CardView).setOnClickListener(listener)
            }
        }
    }
}
