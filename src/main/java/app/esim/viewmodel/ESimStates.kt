package app.esim.viewmodel

import com.quadevan.app.data.eSimData.network.dto.ESimProvisionResponse

/** eSIM details as the home card, the details screen and the install screen show them. */
sealed class ESimDetailsState
object IdleEsimState : ESimDetailsState()
/** Details are being fetched. */
object ESimDetailsLoading : ESimDetailsState()

/** One-off events of the usage card and the usage report. */
sealed interface HomeEvent
object NoneEvent : HomeEvent
object HideUsageEvent : HomeEvent
/** Usage is loading, or (as a purchase state) the purchase is being verified. */
object LoadingEvent : HomeEvent, PurchaseState

/** Google Play purchase of a data plan. */
sealed interface PurchaseState
object IdleState : PurchaseState
object PreparingPurchaseState : PurchaseState
object CancelledPurchaseState : PurchaseState

/** Progress of the eSIM setup; the welcome screen takes no action on it. */
object ProgressState

/** The welcome screen's plan list. */
sealed class ViewState
object LoadingState : ViewState()

sealed class AutoRechargeState
object AutoRechargeIdle : AutoRechargeState()
object AutoRechargeLoading : AutoRechargeState()

sealed class LocationState
object LocationIdle : LocationState()
object LocationLoading : LocationState()

/** The install screen's provisioning: POST /esim/provision gives the activation code. */
sealed class eSIMState {
    object Loading : eSIMState()
    data class Success(val data: ESimProvisionResponse) : eSIMState()
    data class Error(val message: String) : eSIMState()
}
