/*
 * Handles clicks on the profile screen, with the constructor's branch number deciding which action
 * a click runs. Most branches log a FirebaseAnalytics event and then navigate through the
 * fragment's NavController. Branch 0 opens a share chooser, branch 1 copies a stored number to the
 * clipboard before navigating, and branches 3 and 4 build bottom-sheet dialogs whose controls are
 * handed to other listeners. The clicked view is never read: everything comes from the fragment,
 * so clicks must arrive while it is attached, because requireActivity and requireContext throw
 * otherwise.
 */
package app.profile.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import app.dialer.ClickDispatcher
import app.di.InternationalCallsPricingDirections
import app.binding.CardFormBinding
import app.ui.credits.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

/**
 * Each instance is built with a fixed branch. Values 0 to 9 have their own case, and every other
 * value takes the blocked-contacts route in the else case.
 */
class ProfileClickListener(private val fragment: UserProfileFragment, private val branch: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (branch) {
            0 -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_tell_friend", Bundle())
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val msg = fragment.getString(R.string.shareMsg)
                intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.shareMsg))
                intent.putExtra(Intent.EXTRA_TEXT, msg)
                // createChooser makes the system show the app picker every time, titled "Share
                // via", instead of going straight to a remembered default app.
                fragment.startActivity(Intent.createChooser(intent, "Share via"))
            }

            1 -> {
                // Reads the "number" entry from a private preferences file. The steps below put it
                // on the clipboard before navigating to connectedNumbersFragment.
                val text = fragment.requireContext().getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE).getString("number", "")
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_goto_activate", Bundle())
                val clipboard =
                    fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", text)
                // setPrimaryClip replaces any clip already on the clipboard.
                clipboard.setPrimaryClip(clip)
                fragment.findNavController().navigate(R.id.connectedNumbersFragment)
            }

            2 -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_about", Bundle())
                fragment.findNavController().navigate(R.id.accountInfoFragment)
            }

            3 -> {
                // Reuses the payment_alert_box layout as a notice. Its four texts are replaced and
                // the cancel card is removed, which leaves payCard as the only action. That action
                // goes to a ClickDispatcher built with 18, the fragment and this dialog.
                val dialog = BottomSheetDialog(fragment.requireContext())
                // Inflated with no parent; the sheet becomes its parent when setContentView is
                // called below.
                val view = fragment.layoutInflater.inflate(R.layout.payment_alert_box, null)
                val cancelCard = view.findViewById<CardView>(R.id.cancelCardView)
                val payCard = view.findViewById<CardView>(R.id.payCardView)
                val title = view.findViewById<TextView>(R.id.title)
                val entityDescriptionTV = view.findViewById<TextView>(R.id.entityDescriptionTV)
                val payAmount = view.findViewById<TextView>(R.id.payAmount)
                val cancelTextView = view.findViewById<TextView>(R.id.cancelTextView)
                title.setText(R.string.reportNacca)
                entityDescriptionTV.setText(R.string.desc)
                payAmount.setText(R.string.okCallLater)
                cancelTextView.setText(R.string.returnToDial)
                // GONE also frees the card's space in the layout, unlike INVISIBLE.
                cancelCard.setVisibility(View.GONE)
                payCard.setOnClickListener(ClickDispatcher(18, fragment, dialog))
                dialog.setContentView(view)
                dialog.show()
            }

            4 -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_update_payment_info", Bundle())
                // Builds a sheet from the card form. The label and cardView are forced visible,
                // and clicks on formView go to an ActionClickListener built with the binding, 5,
                // the fragment and the dialog.
                val addNewCardBinding = CardFormBinding.inflate(fragment.layoutInflater)
                val dialog = BottomSheetDialog(fragment.requireContext())
                dialog.setContentView(addNewCardBinding.rootLayout)
                dialog.show()
                addNewCardBinding.label.setVisibility(View.VISIBLE)
                addNewCardBinding.cardView.setVisibility(View.VISIBLE)
                val click = ActionClickListener(addNewCardBinding, 5, fragment, dialog)
                addNewCardBinding.formView.setOnClickListener(click)
            }

            5 -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_game_on", Bundle())
            }

            // Branch 6 only pops the back stack and logs no event.
            6 -> fragment.findNavController().navigateUp()
            7 -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_manage_sub", Bundle())
                fragment.findNavController().navigate(R.id.manageSubscriptionFragment)
            }

            8 -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_goto_settings", Bundle())
                fragment.findNavController().navigate(R.id.settingsFragment)
            }

            9 -> {
                // Branch 9 passes "all" to InternationalCallsPricingDirections and navigates with
                // the result, logging nothing.
                val action = InternationalCallsPricingDirections("all")
                fragment.findNavController().navigate(action)
            }

            else -> {
                val activity = fragment.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent("and_blocked_contacts", Bundle())
                fragment.findNavController().navigate(R.id.blockedContactsFragment)
            }
        }
    }
}
