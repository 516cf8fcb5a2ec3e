/*
 * Each public action starts a coroutine in viewModelScope that runs a matching collector function
 * with this view model, so the work is cancelled when the view model is cleared.
 * ProfileFlowCollector routes emitted values by tag into the flows and LiveData that screens
 * observe, so results arrive through those fields rather than as return values.
 */
package settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.selectNumberData.repository.SelectNumberRepoImpl
import com.quadevan.app.data.userProfileData.repository.BlockedNumbersRepositoryImpl
import com.quadevan.app.data.userProfileData.repository.SettingsRepositoryImpl
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import com.stripe.android.model.CardParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Settings, blocked numbers and subscription changes of the profile screens (Hilt view model id 6). */
class SettingsViewModel(
    val blockedNumbersRepository: BlockedNumbersRepositoryImpl,
    val settingsRepository: SettingsRepositoryImpl,
    val billingRepository: SelectNumberRepoImpl,
) : ViewModel() {
    /**
     * Both start as null and are state flows that keep only the latest value for new collectors.
     */
    val userCnameFlow = MutableStateFlow<String?>(null)
    val userSpamFlow = MutableStateFlow<Boolean?>(null)

    // Results keep no replay, so a sheet opened later does not act on an earlier answer.
    val cancelResult = MutableSharedFlow<NetworkResources<NetworkResponse>>()
    val surveyState = MutableSharedFlow<NetworkResources<*>>()
    /**
     * As a StateFlow, it skips a value equal to the current one, so repeating the same result does
     * not notify collectors again.
     */
    val state = MutableStateFlow<NetworkResources<*>>(NetworkResources.Loading<Any>(false))
    /**
     * LiveData fields are assigned with .value, which must happen on the main thread.
     */
    val deleteDataResult = MutableLiveData<NetworkResponse>()
    val logoutResult = MutableLiveData<NetworkResponse>()
    val surveyResult = MutableSharedFlow<NetworkResources<NetworkResponse>>()
    val setCallForwardingResponse = MutableSharedFlow<NetworkResponse>()
    val progressState = MutableSharedFlow<NetworkResponse>()
    val disableCallForwardingResponse = MutableSharedFlow<NetworkResponse>()
    val paymentResult = MutableSharedFlow<Any?>()
    val upgradeResults = MutableSharedFlow<NetworkResources<Unit>>()
    val sheetState = MutableSharedFlow<NetworkResponse>()
    val ringtoneState = MutableSharedFlow<NetworkResponse>()

    fun upgradeSubscription(planName: String) {
        // The launched job is not kept; calling again starts a second, independent request.
        viewModelScope.launch { upgradeSubscriptionCollector(this@SettingsViewModel, planName) }
    }

    fun updatePaymentDetails(params: CardParams) {
        viewModelScope.launch { updatePaymentCollector(this@SettingsViewModel, params) }
    }

    fun toggleSetting() {
        viewModelScope.launch { toggleSpamBlockingCollector(this@SettingsViewModel) }
    }

    fun deleteAccount() {
        viewModelScope.launch { deleteAccountCollector(this@SettingsViewModel) }
    }

    fun hideUserData(type: String) {
        viewModelScope.launch { hideDataCollector(this@SettingsViewModel, type) }
    }

    fun cancelSubscription(subscriptionId: String) {
        viewModelScope.launch { cancelSubscriptionCollector(this@SettingsViewModel, subscriptionId) }
    }
}

/** Routes a repository flow into the view model's state; tag names the request (see the collectors). */
class ProfileFlowCollector(private val owner: SettingsViewModel, private val tag: Int) : FlowCollector<Any?> {
    /**
     * Tags 0 to 11 each name one target, and any other tag, such as 12 or -1, goes to
     * ringtoneState. The casts check only the outer class, so a value of the wrong class throws
     * ClassCastException while generic arguments go unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Shared-flow branches suspend until every current subscriber takes the value and drop it
        // when none is subscribed; for example, tag 0 with no collector loses the cancel result.
        when (tag) {
            0 -> owner.cancelResult.emit(value as NetworkResources<NetworkResponse>)
            1 -> owner.surveyState.emit(value as NetworkResources<*>)
            // Tag 2 writes state directly, so it never suspends and the last value wins.
            2 -> owner.state.value = value as NetworkResources<*>
            3 -> owner.deleteDataResult.value = value as NetworkResponse
            4 -> owner.logoutResult.value = value as NetworkResponse
            5 -> owner.surveyResult.emit(value as NetworkResources<NetworkResponse>)
            6 -> owner.setCallForwardingResponse.emit(value as NetworkResponse)
            7 -> owner.progressState.emit(value as NetworkResponse)
            8 -> owner.disableCallForwardingResponse.emit(value as NetworkResponse)
            // Tag 9 forwards the value uncast, so null and any type pass through.
            9 -> owner.paymentResult.emit(value)
            10 -> owner.upgradeResults.emit(value as NetworkResources<Unit>)
            11 -> owner.sheetState.emit(value as NetworkResponse)
            else -> owner.ringtoneState.emit(value as NetworkResponse)
        }
    }
}
