/*
 * Handles every tap on the eSIM details screen with one View.OnClickListener class whose
 * constructor mode picks the action. Most modes log a Firebase Analytics event and then navigate;
 * mode 2 reloads data, mode 3 goes back, and mode 5 either opens a low-balance bottom sheet or
 * requests auto-recharge. It reads fragment.message and fragment.hasError, which
 * ESimDetailsCallback sets when details load, so those taps act on the last loaded details. The
 * clicked view p0 is never read.
 */
package app.esim.activation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.di.InternationalCallsPricingDirections
import app.dialer.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment

/**
 * Modes 0 to 6 have their own branches, and any other value opens help.
 */
class ESimDetailsClickListener(val fragment: ESimDetailsFragment,val mode: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (mode) {
            0 -> {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached, and this happens before the event is logged or navigation starts.
                val firebaseAnalytics = fragment.requireActivity().let { activity ->
                    FirebaseAnalytics.getInstance(activity)
                }
                firebaseAnalytics.logEvent("and_esim_to_usage", Bundle())
                fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.esimUsageFragment))
            }

            1 -> {
                // Logging and navigation both run inside the try, so any exception, including a
                // navigation failure, becomes a long toast showing its message.
                try {
                    // While message is null the tap does nothing at all: no event, no navigation
                    // and no toast.
                    if (fragment.message!= null) {
                        val firebaseAnalytics = fragment.requireActivity().let { activity ->
                            FirebaseAnalytics.getInstance(activity)
                        }
                        firebaseAnalytics.logEvent("and_esim_to_reinstall", Bundle())
                        fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.esimActivation))
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Error: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
            2 -> {
                // Both requests start together; their results come back separately through
                // ESimDetailsCallback's details branch and its location branch.
                fragment.viewModel.loadESim()
                fragment.viewModel.fetchLocationInfo()
            }
            3->{
                fragment.findNavController().navigateUp()
            }
            4->{
                val firebaseAnalytics = fragment.requireActivity().let { activity ->
                    FirebaseAnalytics.getInstance(activity)
                }
                firebaseAnalytics.logEvent("and_esim_to_balance", Bundle())
                fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.esimBalanceHistoryFragment))
            }
            5->{
                // hasError mirrors autoRechargeEnabled from the last details success.
                if (fragment.hasError) {
                    val sheetDialog =
                        BottomSheetDialog(fragment.requireContext())
                    // The layout is inflated with a null parent, so the root's layout params from
                    // XML are not applied until the dialog hosts it.
                    val v = fragment.layoutInflater.inflate(
                        R.layout.layout_bs_err_low_bal,
                        null
                    )
                    val btnClose =
                        v.findViewById<MaterialCardView>(R.id.btnClose)
                    btnClose.setOnClickListener(
                        ClickDispatcher(
                            4,
                            fragment,
                            sheetDialog
                        )
                    )
                    sheetDialog.setContentView(v)
                    sheetDialog.show()
                } else {
                    val firebaseAnalytics = fragment.requireActivity().let { activity ->
                        FirebaseAnalytics.getInstance(activity)
                    }
                    firebaseAnalytics.logEvent("and_esim_activate", Bundle())
                    // The result arrives through ESimDetailsCallback mode 2, which shows progress
                    // and then resets the state to idle.
                    fragment.viewModel.autoRecharge(true)
                }
            }
            6->{
                val firebaseAnalytics = fragment.requireActivity().let { activity ->
                    FirebaseAnalytics.getInstance(activity)
                }
                firebaseAnalytics.logEvent("and_esim_to_rates", Bundle())
                val action = InternationalCallsPricingDirections("data")
                fragment.findNavController().navigate(action)
            }
            else ->{
                val firebaseAnalytics = fragment.requireActivity().let { activity ->
                    FirebaseAnalytics.getInstance(activity)
                }
                firebaseAnalytics.logEvent("and_esim_learn_more", Bundle())
                val action = ActionESimDetailsToHelp()
                fragment.findNavController().navigate(action)
            }

        }
    }
}
