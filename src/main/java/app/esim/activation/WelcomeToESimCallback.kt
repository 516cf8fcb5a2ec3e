/*
 * Handles callbacks for the welcome eSim fragment, with kind selecting what the single argument
 * means. One kind navigates up on back press. Another turns purchase states into loading dialogs,
 * toasts or error dialogs. Another turns eSim detail states into a loading dialog, an error dialog
 * or a QR bottom sheet. The last records a chosen plan. The purchase and detail handlers share the
 * fragment's loadingDialog: showLoading opens it for in-progress states, and each finishing state
 * dismisses it before showing its result.
 */
package app.esim.activation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.dialer.ClickDispatcher
import app.esim.viewmodel.CancelledPurchaseState
import app.esim.viewmodel.ESimDetailsState
import app.esim.viewmodel.ESimDetailsError
import app.esim.viewmodel.ESimDetailsSuccess
import app.esim.viewmodel.IdleEsimState
import app.esim.viewmodel.IdleState
import app.esim.viewmodel.ESimDetailsLoading
import app.esim.viewmodel.LoadingEvent
import app.esim.viewmodel.NoEsimAvailableState
import app.esim.viewmodel.PreparingPurchaseState
import app.esim.viewmodel.ProgressState
import app.esim.viewmodel.PurchaseError
import app.esim.viewmodel.PurchaseState
import app.esim.viewmodel.SuccessWithPurchase
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment

class WelcomeToESimCallback(
    private val fragment: WelcomeToESimFragment,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Kind is fixed at construction. Each branch casts arg to the type it expects, so a mismatched
     * argument throws ClassCastException. Every branch returns Unit.
     */
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                val callback = arg as OnBackPressedCallback
                // A back press pops the fragment's navigation back stack one level.
                fragment.findNavController().navigateUp()
                Unit
            }
            1 -> {
                // Idle does nothing. Preparing and loading only swap the loading message.
                when (val it = arg as PurchaseState) {
                    is IdleState -> Unit
                    is PreparingPurchaseState ->
                        fragment.showLoading("Preparing purchase...")
                    is LoadingEvent ->
                        fragment.showLoading("Verifying purchase...")
                    is CancelledPurchaseState -> {
                        // The safe call skips the dismiss when no loading dialog was ever shown.
                        fragment.loadingDialog?.dismiss()
                        Toast.makeText(fragment.requireContext(), "Purchase cancelled", Toast.LENGTH_SHORT).show()
                    }
                    is SuccessWithPurchase -> {
                        fragment.loadingDialog?.dismiss()
                        Toast.makeText(fragment.requireContext(), "Purchase successful!", Toast.LENGTH_SHORT).show()
                    }
                    is PurchaseError -> {
                        fragment.loadingDialog?.dismiss()
                        // The error dialog shows the message carried by the PurchaseError itself.
                        fragment.showDialog("Purchase Error", it.message)
                    }
                }
                Unit
            }
            2 -> {
                val progressState = arg as ProgressState
                Unit
            }
            3 -> {
                val state = arg as ESimDetailsState
                when (state) {
                    is IdleEsimState -> {}
                    is ESimDetailsLoading -> {
                        // This reuses the same loadingDialog that the purchase states dismiss.
                        fragment.showLoading("Loading...")
                    }
                    is ESimDetailsSuccess -> {
                        fragment.loadingDialog?.dismiss()
                        val details = state.details
                        // Only a non-empty QR code text logs the purchase event and opens the
                        // sheet. With an empty text, the only effect is that the loading dialog is
                        // dismissed.
                        if (details.textQrCode.isNotEmpty()) {
                            val fa = FirebaseAnalytics.getInstance(fragment.requireActivity())
                            fa.logEvent("and_esim_purchased", Bundle())

                            // The sheet reuses the scanner layout with the bottom sheet theme. It
                            // is inflated with no parent because the dialog takes it as its
                            // content view.
                            val dialog = BottomSheetDialog(fragment.requireActivity(), R.style.BottomSheetDialogTheme)
                            val view = fragment.layoutInflater.inflate(R.layout.layout_scanner, null)
                            val rv = view.findViewById<RecyclerView>(R.id.rvTopMetrics)
                            // The metrics list in that layout is hidden, and the instruction
                            // message is made visible for this screen.
                            rv.visibility = View.GONE
                            val tvMacTitle = view.findViewById<TextView>(R.id.tv_mac_instruction_text)
                            val instructionMsg = view.findViewById<TextView>(R.id.tvQrScannerInstructionMessage)
                            view.findViewById<TextView>(R.id.tvMessage).text = fragment.getString(R.string.scan_qr)
                            instructionMsg.visibility = View.VISIBLE
                            tvMacTitle.text = fragment.getString(R.string.you_re_all_set)
                            instructionMsg.text = fragment.getString(R.string.you_can_find_qr_code_message)
                            val btnDone = view.findViewById<CardView>(R.id.ivQuit)
                            // The done card gets a ClickDispatcher that holds both the fragment
                            // and this dialog.
                            btnDone.setOnClickListener(
                                ClickDispatcher(6, fragment, dialog)
                            )
                            // The content view must be set before show, or the sheet would open
                            // empty.
                            dialog.setContentView(view)
                            dialog.show()
                        }
                    }
                    is ESimDetailsError -> {
                        fragment.loadingDialog?.dismiss()
                        fragment.showDialog("Error:", state.message)
                    }
                    is NoEsimAvailableState -> {}
                }
                Unit
            }
            else -> {
                // Any kind above 3 receives the tapped plan. It stores the plan on the fragment
                // and enables the primary card.
                val product = arg as ESimPlanUiModel
                fragment.selectedPlan = product
                val b = fragment.binding
                (b.primaryCard as CardView).isEnabled = true
                Unit
            }
        }
}
