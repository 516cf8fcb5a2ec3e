/*
 * Routes each home-screen tap to its action by an index fixed at construction. Most branches log a
 * FirebaseAnalytics event and then navigate with the fragment's NavController. The others open
 * bottom sheets, copy the shown number or start an external view. Every branch reads
 * HomeFragment's binding, view models or userInfo, so the fragment must still be attached with its
 * view present when a click arrives. The eSIM branch reads permissionRequested, which HomeObserver
 * writes when eSIM details arrive, so what that tap does depends on the last details the observer
 * saw.
 */
package app.homescreen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.euicc.EuiccManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.di.UserContactsDirections
import app.dialer.ClickDispatcher
import app.recharge.openRechargeDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.transition.MaterialElevationScale
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragmentDirections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeClickListener(
    val fragment: HomeFragment,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Indexes 0 to 10 each have their own branch; any other value, including a negative one,
        // falls through to the privacy-policy branch at the end.
        when (index) {
            0, 1 -> {
                // Indexes 0 and 1 share the logging step and differ only in event name and
                // destination; for example, index 1 logs and_goto_help and opens the help screen.
                val event = if (index == 0) "and_goto_profile" else "and_goto_help"
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent(event, Bundle())

                if (index == 0) {
                    // The exit transition is set before navigate so the home fragment scales out
                    // over 300 ms, while the profile image is passed as a shared element under the
                    // name profile_transition.
                    fragment.exitTransition = MaterialElevationScale(false).apply {
                        duration = 300
                    }
                    val extras = FragmentNavigatorExtras(fragment.binding.profileImage to "profile_transition")
                    fragment.findNavController()
                        .navigate(R.id.action_homeFragment_to_profileFragment, null, null, extras)
                } else {
                    fragment.findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToHelpFragment())
                }
            }

            2 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_show_qr", Bundle())
                val userInfo = fragment.userInfo
                val bottomSheetDialog = BottomSheetDialog(fragment.requireContext())
                val bottomSheetView =
                    LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.bottom_sheet_qr_code, null)
                bottomSheetDialog.setContentView(bottomSheetView)
                // The sheet is shown before its views are filled, so the user first sees the
                // progress bar where the QR image will appear.
                bottomSheetDialog.show()

                val imageView = bottomSheetView.findViewById<ImageView>(R.id.qrCodeImageView)
                val progressBar = bottomSheetView.findViewById<ProgressBar>(R.id.qrCodeProgressBar)
                progressBar.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                // lifecycleScope of the view lifecycle cancels this coroutine if the fragment's
                // view is destroyed while the sheet is open, and the generation step is switched
                // to the main thread because it touches views.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        withContext(Dispatchers.Main) {
                            runCatching {
                                progressBar.visibility = View.VISIBLE
                                imageView.visibility = View.GONE
                                // The vCard QR of the user's name and the number on screen.
                                fragment.HomeQrCodeGenerator(userInfo, imageView, progressBar)
                            }
                        }
                    } catch (e: Exception) {
                        // The error path hides the spinner and restores the image slot before the
                        // toast, so the sheet is not left showing progress.
                        withContext(Dispatchers.Main) {
                            progressBar.visibility = View.GONE
                            imageView.visibility = View.VISIBLE

                            Toast.makeText(fragment.requireContext(), "Failed to generate QR code", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            3 -> {
                // The copied value is whatever phoneText displays at click time, so an empty field
                // copies an empty string.
                val numberToCopy = fragment.binding.phoneText.text.toString()
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", numberToCopy)
                clipboard.setPrimaryClip(clip)
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_copy_number", Bundle())
            }

            // The recharge dialog opens with no analytics event, receiving the fragment, its
            // shared view model and the current countries view model value.
            4 -> openRechargeDialog(
                fragment,
                fragment.sharedViewModel,
                fragment.countriesViewModel.value,
                ""
            )

            5 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_goto_contacts", Bundle())
                // The contacts screen is opened through a generated direction that carries the
                // argument "dialer".
                fragment.findNavController().navigate(UserContactsDirections("dialer"))
            }

            6 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent(
                    "and_goto_dialer",
                    Bundle()
                )
                fragment.findNavController().navigate(app.di.ActionGlobalDialerFragment())
            }

            7 -> {
                // Opens eSIM order details without logging an event.
                fragment.findNavController()
                    .navigate(HomeFragmentDirections.actionHomeFragmentToEsimOrderFragmentDetails())
            }

            8 -> {
                // EuiccManager.isEnabled is false on devices without usable eSIM support, and that
                // case only gets a toast, with no sheet and no navigation.
                val euiccManager =
                    fragment.requireActivity().getSystemService(Context.EUICC_SERVICE) as EuiccManager
                if (euiccManager.isEnabled) {
                    // permissionRequested holds details.success from the last ESimDetailsSuccess
                    // that HomeObserver handled; while it is false the tap shows the add-eSIM
                    // sheet instead of the usage screen.
                    if (fragment.permissionRequested) {
                        fragment.findNavController()
                            .navigate(HomeFragmentDirections.actionHomeFragmentToESimUsageFragmentDetail())
                    } else {
                        val addEsimSheetDialog = BottomSheetDialog(
                            fragment.requireActivity(),
                            R.style.BottomSheetDialogTheme
                        )
                        val addEsimSheetView =
                            fragment.layoutInflater.inflate(R.layout.disable_esim_sheet_layout, null)
                        val rvCountriesOrders =
                            addEsimSheetView.findViewById<RecyclerView>(R.id.rv_countries_orders)
                        // The countries-orders list in this layout is hidden, so the sheet shows
                        // only the add-eSIM alert and its two labelled buttons.
                        rvCountriesOrders.visibility = View.GONE
                        val cancelButton = addEsimSheetView.findViewById<TextView>(R.id.CancelButton)
                        val continueButton =
                            addEsimSheetView.findViewById<TextView>(R.id.ContinueButton)
                        val alertText = addEsimSheetView.findViewById<TextView>(R.id.AlertText)
                        alertText.text = fragment.getString(R.string.add_esim_alert)
                        continueButton.visibility = View.VISIBLE
                        cancelButton.text = fragment.getString(R.string.cancel)
                        continueButton.text = fragment.getString(R.string.continue_action)
                        val agreeBTN = addEsimSheetView.findViewById<CardView>(R.id.agreeBTN)
                        // The agree button is handled by ClickDispatcher with code 12, which also
                        // receives this sheet dialog.
                        agreeBTN.setOnClickListener(
                            ClickDispatcher(
                                12,
                                fragment,
                                addEsimSheetDialog
                            )
                        )
                        addEsimSheetDialog.setContentView(addEsimSheetView)
                        addEsimSheetDialog.show()
                    }
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Esim is not supported",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            9 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_home_to_usage", Bundle())
                fragment.findNavController()
                    .navigate(HomeFragmentDirections.actionHomeFragmentToUsageHistoryFragment())
            }

            10 -> {
                val thirdPartySheetDialog = BottomSheetDialog(fragment.requireContext())
                val thirdPartySheetView =
                    fragment.layoutInflater.inflate(R.layout.bottom_sheet_provide_third_party, null)
                val switch = thirdPartySheetView.findViewById<SwitchCompat>(R.id.enableSwitch)
                // isChecked is seeded from doNoDisturb before the listener is attached, so the
                // initial value does not fire ToggleCheckListener.
                switch.isChecked = fragment.userInfo.doNoDisturb
                switch.setOnCheckedChangeListener(ToggleCheckListener(fragment, 0))
                thirdPartySheetDialog.setContentView(thirdPartySheetView)
                thirdPartySheetDialog.show()
            }

            else -> {
                // Any index outside 0 to 10 opens the privacy policy page through an ACTION_VIEW
                // intent, and the system picks the app that shows it.
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.vendor.example/privacy-policy")
                    )
                )
            }
        }
    }
}
