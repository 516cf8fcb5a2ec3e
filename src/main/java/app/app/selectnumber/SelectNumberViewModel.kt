package app.selectnumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.selectNumberData.repository.SelectNumberRepoImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Repository results reach this class through ResourceEmitter objects built with an integer
 * selector, which the top-level coroutine functions also use.
 */
@HiltViewModel
class SelectNumberViewModel @Inject constructor(
    val repository: SelectNumberRepoImpl
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Nothing in this class writes the cached list, so it stays empty unless another holder of the
     * view model sets it.
     */
    private var cachedNumbers: List<String> = emptyList()

    private val _isPurchasing = MutableStateFlow(false)
    val isPurchasing: StateFlow<Boolean> = _isPurchasing

    private val _purchaseResult = MutableLiveData<Resource<List<PurchasedPhoneDto>>?>()
    val purchaseResult: LiveData<Resource<List<PurchasedPhoneDto>>?> = _purchaseResult

    // Holds the result of the repository's user id lookup
    val _paymentResult = MutableLiveData<Result<Any?>>()
    val paymentResult: LiveData<Result<Any?>> = _paymentResult

    private val _subscriptionResult = MutableLiveData<Resource<SubscriptionPaymentResponse>?>()
    val subscriptionResult: LiveData<Resource<SubscriptionPaymentResponse>?> = _subscriptionResult

    private val _isVerifying = MutableStateFlow(false)
    val isVerifying: StateFlow<Boolean> = _isVerifying

    /**
     * Unlike the other flags, this one has no public read-only view.
     */
    private val _isUpdatingPayment = MutableStateFlow(false)

    fun loadAvailableNumbers(areaCode: String) {
        // Each call starts a separate collection, so repeated calls may run at the same time and
        // emit in any order.
        viewModelScope.launch {
            repository.getAvailableNumbers(areaCode).collect(ResourceEmitter(this@SelectNumberViewModel, 1))
        }
    }

    fun purchaseNumber(phoneNumber: String, planNameEn: String) {
        viewModelScope.launch {
            // Selector 2 here, 1 for available numbers; the other emitters use 0, 3 and 4.
            repository.purchasePhone(phoneNumber, planNameEn).collect(ResourceEmitter(this@SelectNumberViewModel, 2))
        }
    }
}
