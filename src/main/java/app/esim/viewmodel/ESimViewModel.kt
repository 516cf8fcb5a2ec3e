package app.esim.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callbacks.ClientStateListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.quadevan.app.data.eSimData.repository.ESimRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Activity-wide eSIM state: data plans and their Play purchase, provisioning, details, location,
 * auto-recharge and usage. Built by the Hilt graph (ViewModelC id 4).
 */
class ESimViewModel(val repository: ESimRepository) : ViewModel() {
    /** Created by startBillingClient; purchases arrive through CallbackAdapter kind 0. */
    lateinit var billingClient: BillingClient
    val processedTokens = mutableSetOf<String>()
    val purchaseState = MutableLiveData<PurchaseState>(IdleState)
    val plansState = MutableStateFlow<ViewState>(LoadingState)
    val eSimState = MutableLiveData<eSIMState>(eSIMState.Loading)
    val eSimDetailsState = MutableLiveData<ESimDetailsState>(IdleEsimState)
    val eSimLocationState = MutableLiveData<LocationState>(LocationIdle)
    val _autoRechargeState = MutableLiveData<AutoRechargeState>(AutoRechargeIdle)
    val _uiEvent = MutableLiveData<HomeEvent>(NoneEvent)

    fun startBillingClient(context: Context) {
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(CallbackAdapter(this, 0))
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(ClientStateListener(0, null, this))
    }

    fun loadPlans() = viewModelScope.launch { fetchESimPlansCoroutine(this@ESimViewModel) }

    suspend fun verifyPurchase(purchase: Purchase) = verifyPurchaseCoroutine(this, purchase)

    fun isMobileNetworkEnabled(context: Context): Boolean =
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            ?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true

    /** POST /esim/provision; the install screen shows the activation code it returns. */
    fun fetchESIMCredentials() = viewModelScope.launch {
        repository.provisionESim()
            .onSuccess { eSimState.value = eSIMState.Success(it) }
            .onFailure { eSimState.value = eSIMState.Error(it.message ?: "Unknown error occurred") }
    }

    fun loadESim() = viewModelScope.launch { fetchESimDetailsCoroutine(this@ESimViewModel) }

    fun reload() = loadESim()

    fun setViewState(state: ESimDetailsState) {
        eSimDetailsState.value = state
    }

    fun clearError() = setViewState(IdleEsimState)

    fun setEvent(event: HomeEvent) {
        _uiEvent.value = event
    }

    fun fetchESimUsage() = viewModelScope.launch { fetchESimUsageCoroutine(this@ESimViewModel) }

    fun fetchLocationInfo() = viewModelScope.launch { fetchESimLocationCoroutine(this@ESimViewModel) }

    /** The rate an auto-recharge would charge is the plans' price, so the plans are loaded. */
    fun fetchAutoRechargeRate() = loadPlans()

    /** Disconnecting ("pause") the eSIM turns its auto-recharge off; connecting turns it on. */
    fun setESimActive(active: Boolean) = autoRecharge(active)

    /** The user confirmed the new country from its sheet: the location card is fetched again for it. */
    fun setNewCountry(confirmed: Boolean) {
        if (confirmed) fetchLocationInfo()
    }

    fun autoRecharge(enabled: Boolean) = viewModelScope.launch(block = ToggleAutoRechargeCoroutine(this, enabled))

    companion object {
        /** Set while an eSIM is being installed, so leaving the welcome screen does not interrupt it. */
        @JvmStatic
        var isESimActivationInProgress = false
    }
}
