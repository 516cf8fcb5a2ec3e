/*
 * Handles the credits screen's clicks, with step choosing between going back, showing the
 * about-credits sheet and building the payment sheet for the selected plan. The payment sheet
 * shows the saved card when the subscription has one. Otherwise it shows the no-card text and the
 * add-card button, then gives the pay view a CreditsClickHandler. A shared Ref.BooleanRef records
 * whether the saved card is in use, so the handler sees changes made after the sheet opens.
 * Without a selected plan, step 2 and above show a toast instead.
 */
package app.credits

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import com.stripe.android.view.CardMultilineWidget

import kotlin.jvm.internal.Ref

/**
 * Click handling for the credits screen; [step] selects the action.
 */
class CreditsClickListener(val fragment: CreditsFragment, val step: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (step) {
            0 -> fragment.findNavController().navigateUp()

            // Logs the learn-more event, then inflates the about sheet with the activity's
            // bottomSheetContainer as parent for layout params only. It is not attached there
            // because attachToRoot is false; setContentView places it in the dialog.
            1 -> {
                FirebaseAnalytics
                    .getInstance(fragment.requireActivity())
                    .logEvent("and_credits_learn_more", Bundle())

                val dialog = BottomSheetDialog(
                    fragment.requireActivity(),
                    R.style.BottomSheetDialogTheme,
                )
                dialog.setContentView(
                    fragment.layoutInflater.inflate(
                        R.layout.sheet_about_credits,
                        fragment.requireActivity().findViewById(R.id.bottomSheetContainer),
                        false,
                    )
                )
                dialog.show()
            }

            else -> {
                try {
                    // creditsPlan is set by CreditsCallback step 0. While it is null the sheet is
                    // skipped and the toast below runs.
                    val plan = fragment.creditsPlan
                    if (plan != null) {
                        val noCardVisible = Ref.BooleanRef()

                        // A new dialog replaces the fragment's reference on every click, so the
                        // purchase-error handling dismisses the most recently opened sheet.
                        fragment.bottomSheetDialog = BottomSheetDialog(
                            fragment.requireActivity(),
                            R.style.BottomSheetDialogTheme,
                        )

                        val sheetView =
                            fragment.layoutInflater.inflate(
                                R.layout.bottom_sheet_add_card,
                                fragment.requireActivity().findViewById(R.id.bottom_sheet),
                                false,
                            )

                        val visaTitleTxt: TextView = sheetView.findViewById(R.id.cardNoTxt)
                        val expDateTxt: TextView = sheetView.findViewById(R.id.expDateTxt)
                        val brandTxt: TextView = sheetView.findViewById(R.id.titleTexView)
                        val noCardTxt: TextView = sheetView.findViewById(R.id.noCardTxt)
                        val stripeCard: CardMultilineWidget = sheetView.findViewById(R.id.stripePman)
                        val addCardBtn: CardView = sheetView.findViewById(R.id.addCardButton)
                        val priceTxt: TextView = sheetView.findViewById(R.id.addOocket)
                        priceTxt.setText(R.string.buy_now)
                        val saveCardView: CardView = sheetView.findViewById(R.id.defaultCardView)

                        val dotPopupIcon: CardView = sheetView.findViewById(R.id.dotPopupIcon)
                        // Hiding the saved card also tells the pay handler to take the new card.
                        dotPopupIcon.setOnClickListener {
                            noCardVisible.element = false
                            ActionClickListener(saveCardView, dotPopupIcon, noCardTxt, addCardBtn, 0).onClick(it)
                        }

                        // A non-empty last4 means a stored card exists, so the flag starts true
                        // and the card's brand, last digits and expiry are shown. A null last4
                        // counts as empty.
                        if (
                            fragment.activeSubscription.paymentInfo.last4.orEmpty().length > 0
                        ) {
                            noCardVisible.element = true
                            saveCardView.visibility = View.VISIBLE
                            dotPopupIcon.visibility = View.VISIBLE
                            noCardTxt.visibility = View.GONE
                            addCardBtn.visibility = View.GONE
                            brandTxt.text = fragment.activeSubscription.paymentInfo.brand
                            visaTitleTxt.text = fragment.activeSubscription.paymentInfo.last4
                            expDateTxt.text =
                                "Exp. ${fragment.activeSubscription.paymentInfo.expDate}"
                        } else {
                            noCardVisible.element = false
                            saveCardView.visibility = View.GONE
                            dotPopupIcon.visibility = View.GONE
                            noCardTxt.visibility = View.VISIBLE
                            addCardBtn.visibility = View.VISIBLE
                        }

                        // The pay handler receives the flag object itself, not its current value,
                        // so a later tap on the menu icon still reaches it.
                        sheetView.findViewById<View>(R.id.addCardView).setOnClickListener(
                            CreditsClickHandler(noCardVisible, fragment, plan, noCardTxt, stripeCard, 0)
                        )

                        fragment.bottomSheetDialog?.setContentView(sheetView)

                        // On API 30 and above, WindowInsetsHelper stops the window from fitting
                        // system windows. Older versions resize for the keyboard instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            fragment.bottomSheetDialog?.window?.let { window ->
                                WindowInsetsHelper.disableDecorFitsSystemWindows(window)
                            }
                        } else {
                            fragment.bottomSheetDialog?.window?.setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            )
                        }

                        val screenHeight = fragment.resources.displayMetrics.heightPixels
                        // Peek height is 90% of the screen, so 2000 px gives 1800. With
                        // skipCollapsed and STATE_EXPANDED, the sheet opens fully.
                        val peekHeight = (screenHeight * 0.90).toInt()
                        fragment.bottomSheetDialog?.behavior?.peekHeight = peekHeight
                        fragment.bottomSheetDialog?.behavior?.skipCollapsed = true
                        fragment.bottomSheetDialog?.behavior?.isDraggable = true
                        fragment.bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

                        // show() returns Unit, so the safe call is non-null whenever the dialog
                        // exists, and the click returns before reaching the toast.
                        if (fragment.bottomSheetDialog?.show() != null) return
                    }
                    Toast.makeText(fragment.requireActivity(), "Please select a plan", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
        }
    }
}
