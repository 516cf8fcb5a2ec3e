/*
 * Turns view-model emissions and a back press into updates on ESimDetailsFragment's views, with
 * the constructor's mode choosing the input type: 0 navigates up on a back press, 1 renders eSIM
 * details, 2 renders auto-recharge progress, and any other value renders location info. Each
 * branch casts its argument to the expected type, so pairing a mode with the wrong emission throws
 * ClassCastException. The details branch writes fragment.message and fragment.hasError, which
 * ESimDetailsClickListener later reads for the reinstall tap and the mode 5 tap. The auto-recharge
 * branch writes AutoRechargeIdle back into the view model after success or error, so each result
 * is handled once before the view settles into the idle layout.
 */
package app.esim.activation

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.dialer.ClickDispatcher
import app.esim.viewmodel.*
import app.ui.tint.ResourceLoaderFactory
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mode is fixed at construction, so each instance serves exactly one observer or callback; every
 * value other than 0, 1 and 2 falls into the location branch.
 */
class ESimDetailsCallback(val fragment: ESimDetailsFragment, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // The cast only checks the type; the callback object itself is not used, and every
                // back press simply pops one destination.
                p1 as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }

            1 -> {
                // The inner when must cover every ESimDetailsState subtype; IdleEsimState,
                // NoEsimAvailableState and ESimDetailsError leave all views exactly as the
                // previous state left them.
                p1 as ESimDetailsState
                val EsimState = p1
                when (EsimState) {
                    is ESimDetailsSuccess -> {
                        fragment.binding.apply {
                            btnRefresh.visibility = View.VISIBLE
                            circularProgressBar.visibility = View.GONE
                            val esimDetails = EsimState.details

                            // The reinstall button is only ever enabled here, and only for a
                            // non-empty message; otherwise it keeps its earlier state, which the
                            // loading branch sets to disabled.
                            fragment.message = esimDetails.textQrCode.toString()
                            if (fragment.message != null) {
                                if (fragment.message!!.isNotEmpty()) {
                                    btnReinstall.isEnabled = true
                                }
                            }

                            // hasError takes the same autoRechargeEnabled flag that drives the
                            // Connect/Disconnect styling below; when true, the low-balance texts
                            // turn red, and a tap on the listener's mode 5 opens the low-balance
                            // sheet instead of requesting auto-recharge.
                            fragment.hasError = esimDetails.autoRechargeEnabled
                            if (fragment.hasError) {
                                val primaryColor = ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.redPrimary
                                )

                                txtLowBalanceWarning.setTextColor(primaryColor)
                                lowBalancePrice.setTextColor(primaryColor)
                            } else {
                                val black = ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.black
                                )

                                txtLowBalanceWarning.setTextColor(black)
                                lowBalancePrice.setTextColor(black)
                            }

                            // Update UI fields
                            imeiTextView.text = esimDetails.imei
                            iccid.text = esimDetails.iccid
                            // The pattern treats 'Z' as a literal, so the timestamp is read in the
                            // device's default time zone; a value with year-month-day, T, and a
                            // time with milliseconds is shown as day/month/year without leading
                            // zeros, and any parse failure is caught and shows createdAt
                            // unchanged.
                            cratedDate.text = try {
                                // Parse server format, fall back to the raw value
                                val inputFormat = SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    Locale.getDefault()
                                )
                                val outputFormat = SimpleDateFormat(
                                    "d/M/yyyy", Locale.getDefault()

                                )
                                val date = inputFormat.parse(esimDetails.createdAt)
                                // parse(String) throws rather than returning null, so the elvis
                                // fallback is only a second guard that also yields the raw
                                // createdAt.
                                date?.let { outputFormat.format(it) } ?: esimDetails.createdAt
                            } catch (e: Exception) {
                                esimDetails.createdAt
                            }

                            // When true, the button reads "Disconnect", its text and icons go
                            // textBlack, the disconnect card turns white, the connect card turns
                            // transparent and the chip takes the active tint; when false, each of
                            // these is reversed to the red, background-coloured or transparent
                            // values.
                            val color = esimDetails.autoRechargeEnabled
                            val context = fragment.colorAnimationHelper
                            val btn = btnRefresh
                            val loDisconnect = loDisconnect
                            val loConnect = loConnect
                            val ivChip = chips

                            if (color) {
                                btn.text = "Disconnect"

                                ResourceLoaderFactory.animateTextColor(
                                    context,
                                    btn,
                                    R.color.textBlack
                                )
                                // Compound drawables are tinted with the same colour as the
                                // animated text so that icon and label match.
                                ResourceLoaderFactory.tintCompoundDrawables(
                                    btn,
                                    R.color.textBlack
                                )

                                ResourceLoaderFactory.tintCardBackground(
                                    context,
                                    loDisconnect,
                                    R.color.textWhite
                                )
                                ResourceLoaderFactory.tintCardBackground(
                                    context,
                                    loConnect,
                                    R.color.transparent
                                )

                                ResourceLoaderFactory.animateImageTint(
                                    context,
                                    ivChip,
                                    R.color.iconActive
                                )
                            } else {
                                btn.text = "Connect"

                                ResourceLoaderFactory.animateTextColor(
                                    context,
                                    btn,
                                    R.color.redPrimary
                                )
                                ResourceLoaderFactory.tintCompoundDrawables(
                                    btn,
                                    R.color.redPrimary
                                )

                                ResourceLoaderFactory.tintCardBackground(
                                    context,
                                    loDisconnect,
                                    R.color.transparent
                                )
                                ResourceLoaderFactory.tintCardBackground(
                                    context,
                                    loConnect,
                                    R.color.background
                                )

                                ResourceLoaderFactory.animateImageTint(
                                    context,
                                    ivChip,
                                    R.color.transparent
                                )
                            }

                            // Show the abnormal country warning only when a new country is detected
                            if (esimDetails.newCountryDetected) {
                                abnormalCountry.visibility = View.VISIBLE
                                // A new listener carrying this success state is attached on every
                                // success emission, so a tap always acts on the most recently
                                // loaded details.
                                abnormalCountry.setOnClickListener(
                                    ClickDispatcher(
                                        5,
                                        fragment,
                                        EsimState
                                    )
                                )
                            } else {
                                // Hiding the view also removes it from layout; its previous click
                                // listener stays attached but cannot be tapped.
                                abnormalCountry.visibility = View.GONE
                            }
                        }
                    }
                    is IdleEsimState -> {
                    }
                    is ESimDetailsLoading -> {
                        // Loading: hide the button and show progress
                        fragment.binding.apply {
                            // Reinstall stays disabled from here until a later success brings a
                            // non-empty message.
                            btnRefresh.visibility = View.GONE
                            circularProgressBar.visibility = View.VISIBLE
                            btnReinstall.isEnabled = false
                        }
                    }
                    is NoEsimAvailableState -> {
                    }

                    is ESimDetailsError -> {
                    }
                }
            }
            // The inner when is exhaustive over the four AutoRechargeState cases.
            2 -> {
                p1 as AutoRechargeState
                val autoRechargeState = p1
                fragment.binding.apply {
                    when (autoRechargeState) {
                        is AutoRechargeLoading -> {
                            btnRefresh.visibility = View.GONE
                            circularProgressBar.visibility = View.VISIBLE
                            // loDisconnect is disabled while the request is running and re-enabled
                            // by both the success and the error result.
                            loDisconnect.isEnabled = false
                        }
                        is AutoRechargeSuccess -> {
                            // Success restores the button and clears the progress bar; the state
                            // is then reset to AutoRechargeIdle, so a later emission arrives as
                            // Idle, which only repeats this visibility.
                            btnRefresh.visibility = View.VISIBLE
                            circularProgressBar.visibility = View.GONE
                            loDisconnect.isEnabled = true
                            // Reset state to Idle
                            fragment.viewModel._autoRechargeState.value = AutoRechargeIdle
                        }
                        is AutoRechargeError -> {
                            btnRefresh.visibility = View.VISIBLE
                            circularProgressBar.visibility = View.GONE
                            loDisconnect.isEnabled = true
                            // The error card is shown before the reset to AutoRechargeIdle, so one
                            // failure yields one card; the location branch calls the same method
                            // with true instead of false.
                            fragment.showErrorCard(autoRechargeState.message, false)
                            // Reset state to Idle after showing the error
                            fragment.viewModel._autoRechargeState.value = AutoRechargeIdle
                        }
                        is AutoRechargeIdle -> {
                            // Idle: show the button, hide progress
                            btnRefresh.visibility = View.VISIBLE
                            circularProgressBar.visibility = View.GONE
                        }
                    }

                }
            }
            else -> {
                // LocationLoading and LocationIdle change nothing, so the three location fields
                // keep their last successful values.
                p1 as LocationState
                val locationState = p1
                when (locationState) {
                    is LocationLoading -> {
                    }

                    is LocationSuccess -> {
                        fragment.binding.apply {
                            val location = locationState.location
                            // The roaming field shows the location's cellIdRatType value as
                            // received, with no formatting.
                            tvCountryRoaming.text = location.cellIdRatType
                            tvCountryName.text = location.countryName
                            tvOperatorValue.text = location.operatorName
                        }
                    }

                    is LocationError -> {
                        // Show error message
                        fragment.showErrorCard(locationState.message, true)
                    }

                    is LocationIdle -> {
                    }
                }
            }

        }
    }
}
