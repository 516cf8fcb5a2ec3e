/*
 * Applies LiveData emissions from the home view models to the home screen, with one observer per
 * stream chosen by an index fixed at construction. Index 0 handles eSIM details state, 1 handles
 * usage events, 2 handles the active-subscription result, and any other index handles the recharge
 * result. Each branch casts the incoming value to the type it expects, so pairing an index with
 * the wrong stream throws ClassCastException on the first emission. Some branches write back to
 * homeViewModel to start follow-up fetches or reset events, and the eSIM branch sets
 * fragment.permissionRequested, which HomeClickListener reads.
 */
package app.homescreen

import android.os.Bundle
import android.view.View
import app.esim.viewmodel.ESimDetailsError
import app.esim.viewmodel.ESimDetailsState
import app.esim.viewmodel.ESimDetailsSuccess
import app.esim.viewmodel.HideUsageEvent
import app.esim.viewmodel.HomeEvent
import app.esim.viewmodel.IdleEsimState
import app.esim.viewmodel.ESimDetailsLoading
import app.esim.viewmodel.LoadingEvent
import app.esim.viewmodel.NoEsimAvailableState
import app.esim.viewmodel.NoneEvent
import app.esim.viewmodel.UsageError
import app.esim.viewmodel.UsageSuccess
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.utils.model.NetworkResources

class HomeObserver(
    val fragment: HomeFragment,
    val index: Int
) : (Any?) -> Unit {
    override operator fun invoke(it: Any?) {
        when (index) {
            0 -> {
                it as ESimDetailsState
                when (it) {
                    is IdleEsimState -> {
                        fragment.binding.esimProgressBar.visibility = View.GONE
                        fragment.binding.esimCard.isEnabled = true
                    }

                    is ESimDetailsLoading -> {
                        // The eSIM card is disabled only while details load; every other state
                        // re-enables it.
                        fragment.binding.esimProgressBar.visibility = View.VISIBLE
                        fragment.binding.esimStatusText.visibility = View.GONE
                        fragment.binding.dataUsageCard.visibility = View.GONE
                        fragment.binding.esimCard.isEnabled = false
                    }

                    is ESimDetailsSuccess -> {
                        // success decides later taps on the eSIM card in HomeClickListener: true
                        // goes to eSIM usage, while false shows the add-eSIM sheet.
                        fragment.permissionRequested = it.details.success
                        // Usage is fetched only when autoRechargeEnabled is true, but the rate is
                        // fetched on every success; the same flag picks Connected or Disconnected
                        // for the status text.
                        if (it.details.autoRechargeEnabled)
                            fragment.homeViewModel.fetchESimUsage()
                        fragment.homeViewModel.fetchAutoRechargeRate()
                        fragment.binding.esimProgressBar.visibility = View.GONE
                        fragment.binding.esimCard.isEnabled = true
                        fragment.binding.esimStatusText.visibility = View.VISIBLE
                        val statusText =
                            if (it.details.autoRechargeEnabled)
                                "Connected"
                            else
                                "Disconnected "
                        fragment.binding.esimStatusText.text = statusText
                    }

                    is ESimDetailsError -> {
                        fragment.binding.esimCard.isEnabled = true
                        fragment.binding.esimProgressBar.visibility = View.GONE
                        fragment.binding.esimStatusText.visibility = View.VISIBLE
                        // An error keeps whatever status text was last set and hands IdleEsimState
                        // back to the view model.
                        fragment.homeViewModel.setViewState(IdleEsimState)
                    }
                    is NoEsimAvailableState -> {
                        fragment.binding.esimProgressBar.visibility = View.GONE
                        fragment.binding.esimCard.isEnabled = true
                        fragment.binding.esimStatusText.visibility = View.VISIBLE
                        fragment.binding.esimStatusText.text = "Get eSim"
                    }
                }
            }
            1 -> {
                it as HomeEvent
                when (it) {
                    NoneEvent -> {}
                    is UsageSuccess-> {
                        // The card appears only when both dataUsage and dataTotalUsage are
                        // present, though only dataTotalUsage supplies the shown numbers; for
                        // example, a null dataUsage hides the card even when totals exist.
                        if (it.usage.dataUsage != null && it.usage.dataTotalUsage != null) {
                            fragment.binding.dataUsageCard.visibility = View.VISIBLE
                            it.usage.dataTotalUsage?.let { dataUsage ->
                                fragment.binding.downlinkText.text = fragment.formatDataSize(dataUsage.downlink)
                                fragment.binding.uplinkText.text = fragment.formatDataSize(dataUsage.uplink)
                                fragment.binding.dataUsageProgressView.setUsageData(
                                    usedValue = dataUsage.downlink,
                                    remainingValue = dataUsage.uplink,
                                    limit = dataUsage.totalVolume
                                )
                                fragment.binding.totalVolumeText.text = fragment.formatDataSize(dataUsage.totalVolume)
                            }
                        } else {
                            fragment.binding.dataUsageCard.visibility = View.GONE
                        }
                        // Resetting to NoneEvent, whose branch does nothing, marks this usage as
                        // handled, so a later re-delivery of the latest value applies no update.
                        fragment.homeViewModel.setEvent(NoneEvent)
                    }
                    is UsageError-> {
                        // A usage error changes no view and is only cleared back to NoneEvent.
                        fragment.homeViewModel.setEvent(NoneEvent)
                    }
                    // HideUsageEvent is not reset, so it stays the current event after hiding the
                    // card.
                    HideUsageEvent-> {
                        fragment.binding.dataUsageCard.visibility = View.GONE
                    }
                    LoadingEvent -> {}
                }
            }
            2->{
                it as NetworkResources<*>
                when (it) {
                    is NetworkResources.Loading<*> -> {}
                    is NetworkResources.Success<*> -> {
                        val data = it.data as UserActiveSubscriptionEntity?
                    }

                    is NetworkResources.Error<*> -> {
                        // A null or empty message shows no dialog; otherwise showErrorDialog gets
                        // true as its flag, while the recharge branch passes false.
                        it.message?.let { message ->
                            if (message.isNotEmpty()) {
                                fragment.showErrorDialog(message, true)
                            }
                        }
                    }
                }
            }
            else -> {
                it as NetworkResources<*>
                when (it) {
                    is NetworkResources.Loading<*> -> {
                        // Loading carries an isLoading flag, so the same type both starts the
                        // spinner and ends it, swapping it with the recharge button.
                        if (it.isLoading) {
                            fragment.binding.rechargeProgressBar.visibility = View.VISIBLE
                            fragment.binding.rechargeButton.visibility = View.GONE
                        } else {
                            fragment.binding.rechargeProgressBar.visibility = View.GONE
                            fragment.binding.rechargeButton.visibility = View.VISIBLE
                        }
                    }
                    is NetworkResources.Success<*> -> {
                        // Only data equal to true counts as a purchase; false or null changes no
                        // view, logs nothing and does not call setRechargeFlag.
                        if (it.data == true) {
                            fragment.binding.rechargeProgressBar.visibility = View.GONE
                            fragment.binding.rechargeButton.visibility = View.VISIBLE
                            FirebaseAnalytics.getInstance(fragment.requireActivity())
                                .logEvent("and_credits_purchase", Bundle())
                            fragment.sharedViewModel.setRechargeFlag()
                        }
                    }

                    is NetworkResources.Error<*> -> {
                        // The button is restored before the message check, so a null message still
                        // ends the spinner.
                        fragment.binding.rechargeProgressBar.visibility = View.GONE
                        fragment.binding.rechargeButton.visibility = View.VISIBLE
                        it.message?.let { message ->
                            fragment.showErrorDialog(message, false)
                        }
                    }
                }
            }
        }
    }
}
