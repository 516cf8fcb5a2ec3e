/*
 * Holds the select-number screen state. Each public method launches a coroutine in viewModelScope
 * that collects a repository flow into a ResourceEmitter with a fixed index, except the user id
 * lookup, which writes one Result straight into _paymentResult. The state flows start as
 * Loading(false), while the LiveData fields have no value until their first emission. Nothing
 * cancels earlier launches, so repeating a call starts a second collection alongside the first;
 * all of them end when the view model is cleared.
 */
package app.selectnumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.selectNumberData.network.dto.areaCodeDtos.AreaCodesListItem
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.data.selectNumberData.network.model.PhoneNumberInfo
import com.quadevan.app.utils.model.NetworkResources
import com.stripe.android.model.CardParams
import com.quadevan.app.data.selectNumberData.repository.SelectNumberRepoImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt injects the repository, which stays public because the top-level suspend functions in
 * sibling files call it through the view model.
 */
@HiltViewModel
class SelectNumberViewModel @Inject constructor(
    val repository: SelectNumberRepoImpl
) : ViewModel() {

    // Subscription purchase results (ResourceEmitter 0)
    @JvmField val isVerifying = MutableStateFlow<NetworkResources<Unit>>(NetworkResources.Loading(false))

    // Available numbers for an area code (ResourceEmitter 1)
    @JvmField val isPurchasing = MutableStateFlow<NetworkResources<Any?>>(NetworkResources.Loading(false))
    /**
     * This is only an alias that returns the same isPurchasing flow, so observers of either name
     * see identical emissions.
     */
    val availableNumbersState get() = isPurchasing

    // Number purchase results (ResourceEmitter 2)
    @JvmField val purchaseResult = MutableLiveData<NetworkResources<PhoneNumberInfo>>()

    // Google subscription verification results (ResourceEmitter 3)
    @JvmField val subscriptionResult = MutableLiveData<NetworkResources<GoogleSubPurchase>>()

    // Payment method update results (ResourceEmitter 4)
    @JvmField val isUpdatingPayment = MutableStateFlow<NetworkResources<Unit>>(NetworkResources.Loading(false))

    // States and their area codes (ResourceListEmitter); the last successful list is cached
    @JvmField val areaCodeState = MutableStateFlow<NetworkResources<Any?>>(NetworkResources.Loading(false))
    /**
     * This starts as an empty list, so readers see no items until something assigns it.
     */
    @JvmField var cachedNumbers: List<AreaCodesListItem> = emptyList()

    // Holds the result of the repository's user id lookup
    val _paymentResult = MutableLiveData<Result<Any?>>()
    /**
     * This is a read-only view of _paymentResult. The underscored field stays public because
     * userIdCoroutine, outside this class, assigns it.
     */
    val paymentResult: LiveData<Result<Any?>> = _paymentResult

    /**
     * This returns Unit, unlike the Job-returning launchers below. Results go to index 1, which is
     * isPurchasing.
     */
    fun loadAvailableNumbers(areaCode: String) {
        viewModelScope.launch {
            repository.getAvailableNumbers(areaCode).collect(ResourceEmitter(this@SelectNumberViewModel, 1))
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, which LiveData's value setter requires when
     * userIdCoroutine assigns the result.
     */
    fun getUserId() = viewModelScope.launch { userIdCoroutine(this@SelectNumberViewModel) }

    /**
     * This and the next two launchers wrap sibling suspend functions and return their Job, so
     * callers can cancel or join them.
     */
    fun buySubscription(planId: Int, planNameEn: String) =
        viewModelScope.launch { buySubscriptionCoroutine(this@SelectNumberViewModel, planId, planNameEn) }

    fun verifyGoogleSubscription(productId: String, purchaseToken: String) =
        viewModelScope.launch { verifyGoogleSubscriptionCoroutine(this@SelectNumberViewModel, productId, purchaseToken) }

    fun updatePaymentDetails(cardParams: CardParams) =
        viewModelScope.launch { updatePaymentCoroutine(this@SelectNumberViewModel, cardParams) }

    /**
     * Returning Unit gives callers no handle to cancel this purchase. Results reach index 2, the
     * purchaseResult LiveData.
     */
    fun purchaseNumber(phoneNumber: String, planNameEn: String) {
        viewModelScope.launch {
            repository.purchasePhone(phoneNumber, planNameEn).collect(ResourceEmitter(this@SelectNumberViewModel, 2))
        }
    }
}
