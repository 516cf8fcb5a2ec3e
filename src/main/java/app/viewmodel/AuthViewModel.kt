/*
 * Session-wide view model with one state holder per backend request and one launcher method per
 * request. Each launcher starts a coroutine that runs a repository flow or a loader class bound to
 * this view model. Many fields are plain aliases of another field and share one object, so a write
 * through one name is seen through all of them. Idle flows start at Loading(false), and the reset
 * methods put them back there so a new collector does not act on an old result.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.communicationData.callLogsData.repository.CallLogRepositoryImpl
import com.quadevan.app.data.communicationData.chatsData.repository.MessagingRepositoryImpl
import com.quadevan.app.data.communicationData.core.repository.CommunicationRepository
import com.quadevan.app.data.communicationData.userContactsData.repository.ContactsInfoImpl
import com.quadevan.app.data.communicationData.voiceMailsData.repository.VmRepositoryImpl
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDto
import com.quadevan.app.data.homeData.repository.HomeRepositoryImpl
import com.quadevan.app.data.onboardingData.repository.OnboardingRepoImpl
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.data.userInfoData.repository.SignUpUserFlow
import com.quadevan.app.data.userInfoData.repository.UserRepositoryImpl
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Each call builds a separate flow; Loading(false) is the idle value, meaning no request is
 * running.
 */
private fun state() = MutableStateFlow<NetworkResources<*>>(NetworkResources.Loading<Any?>(false))

/**
 * Activity-wide view model of the signed-in session. The ResourceCollector keys name the state each
 * repository flow lands in; the second names are the ones the screens read.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    val onboardingRepo: OnboardingRepoImpl,
    val userRepository: UserRepositoryImpl,
    val homeRepository: HomeRepositoryImpl,
    val messagingRepository: MessagingRepositoryImpl,
    val callLogRepository: CallLogRepositoryImpl,
    val vmRepository: VmRepositoryImpl,
    val communicationRepository: CommunicationRepository,
    val contactsRepo: ContactsInfoImpl,
) : ViewModel() {
    // Read-only second names for the injected repositories; they return the same instances.
    val userRepo get() = userRepository
    val homeRepo get() = homeRepository
    val chatRepo get() = messagingRepository
    val vmRepo get() = vmRepository

    // Sign-in, Google sign-in and sign-up (keys 0, 13, 14)
    @JvmField val result = MutableLiveData<NetworkResources<UserInfoEntity>>()
    // resultFlow and submitResult are the same LiveData as result, not copies, so a value set
    // through one reaches observers of all three.
    @JvmField val resultFlow = result
    @JvmField val submitResult = result
    // onAuthenticated sets this to true through value, which LiveData requires on the main thread.
    @JvmField val completed = MutableLiveData<Boolean>()
    @JvmField val activeSubscription = MutableLiveData<NetworkResources<UserActiveSubscriptionEntity>>() // 1
    @JvmField val currentResource = activeSubscription
    @JvmField val lookupResult = state() // 2 balance
    @JvmField val sharedResult = state() // 3, 4 chats
    @JvmField val loadState = sharedResult
    @JvmField val chatListFlow = sharedResult
    @JvmField val chatsFlow = sharedResult
    @JvmField val statusFlow = state() // 5 phone number
    @JvmField val thirdHomeState = state() // do-not-disturb switch
    @JvmField val loadingFlow = MutableStateFlow(false)
    @JvmField val phoneNumberLoading = loadingFlow
    @JvmField val secondaryResult = state() // 6 user profile
    @JvmField val networkResources = secondaryResult
    @JvmField val primaryResult = state() // 7 plans
    @JvmField val plans = primaryResult
    @JvmField val signInFlow = state() // 8 contacts
    @JvmField val uiState = signInFlow
    // A fresh NetworkResponse is the idle value that onLogoutSuccess puts back.
    @JvmField val responseFlow = MutableStateFlow(NetworkResponse()) // 9, 10 logout
    @JvmField val logoutFlow = responseFlow
    // This is LiveData, so a new observer also receives the last purchase result.
    @JvmField val postedResult = MutableLiveData<NetworkResources<*>>() // 11 credits purchase
    @JvmField val extraResult = state() // 12 sent message
    @JvmField val sendMessageState = extraResult
    @JvmField val fallbackResult = state() // 15 block / unblock
    @JvmField val networkState = fallbackResult
    // These are three separate flows, not aliases, and each starts idle.
    @JvmField val callLogs = state()
    @JvmField val voicemails = state()
    @JvmField val voicemailsLiveData = state()
    // Stays null until a credits load reports a Result, which then holds either the plans or the
    // failure.
    @JvmField val creditsLiveData = MutableStateFlow<Result<CreditsPlansDto>?>(null)
    // Null before the stored user is loaded and again after onLogoutSuccess; subscriptionFlow is
    // the same flow.
    @JvmField val userInfo = MutableStateFlow<UserInfoEntity?>(null)
    @JvmField val subscriptionFlow = userInfo
    @JvmField val selectedCardDataOnboarding = MutableLiveData<SubscriptionPlanItem>()
    // Number picked from the contacts list for a new message
    var phoneNumber: String? = null

    // Every launcher goes through here, so all requests are cancelled together when the view model
    // is cleared; calls do not wait for each other.
    private fun go(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    /** Google id token -> POST googleverifyidtoken -> user stored -> FCM device -> isUserLoggedIn. */
    fun handleSignIn(idToken: String) =
        go { userRepository.signInWithGoogleUser(idToken).collect(ResourceCollector(this, 0)) }

    fun login(email: String, password: String, rememberMe: Boolean) = go { signInUser(email, password, rememberMe) }

    fun onAuthenticated() {
        completed.value = true
    }

    // Same as onConsentAccepted, so a ready session reloads the stored user.
    fun onSessionReady() = onConsentAccepted()

    fun refreshData() = fetchActiveSubscription()

    /** Loads the stored user into userInfo. */
    fun onConsentAccepted() = go { UserInfoLoader(this).load() }

    fun fetchActiveSubscription() = go { SubscriptionLoader(this).load() }

    fun loadUserProfile() = go { UserProfileLoader(this).load() }

    fun loadData() = go { loadPlans() }

    fun logout() = go { logoutUserProfile() }

    fun loadAllUserContacts() = go { loadUserContacts() }

    fun loadNewChats() = go { NewChatsLoader(this).load() }

    // Same call as loadNewChats under a second name; refresh below launches the same loader as
    // well.
    fun loadLatestChats() = loadNewChats()

    // After a sent text (stored only on the server) and chat actions: cached list, then new messages.
    fun refresh() = go { NewChatsLoader(this).load() }

    fun refreshCallLogs() = go { CallLogsLoader(this).load() }

    fun refreshMissedCalls() = go { LatestCallLogsLoader(this).load() }

    fun loadLatestVoicemails() = go { LatestVoicemailsLoader(this).load() }

    fun loadLatestVoiceMails() = loadLatestVoicemails()

    fun sendChatMessages(message: com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend) =
        go { sendChatMessage(message) }

    // A StateFlow hands its latest value to every new collector, so without this reset a screen
    // would see the old send result again.
    fun onMessageSent() {
        extraResult.value = NetworkResources.Loading<Any?>(false)
    }

    /** isBlocked 1 unblocks, 0 blocks. */
    fun blockNumber(isBlocked: Int, number: String) =
        go { communicationRepository.blockContact(number, isBlocked).collect(ResourceCollector(this, 15)) }

    fun updateBlockedNumber(isBlocked: Int, number: String) = blockNumber(isBlocked, number)

    /** Switches do-not-disturb on the backend; a success reloads the user. */
    fun toggleDoNotDisturb() = go { homeRepository.toggleDoNotDisturb().collect { thirdHomeState.value = it } }

    /** Home: balance into lookupResult, own number into statusFlow. */
    fun loadBalance() = go { BalanceLoader(this).load() }

    fun loadPhoneNumber() = go { PhoneNumberLoader(this).load() }

    /** Balance and stored user again (after a credits purchase, or the credits error card's retry). */
    fun refreshUserInfo() {
        // The two loads are launched as separate coroutines, so their results may arrive in either
        // order.
        loadBalance()
        onConsentAccepted()
    }

    /** After a credits purchase the balance is loaded again. */
    fun setRechargeFlag() = loadBalance()

    /** Clears the session state once logout went through, so the next sign-in starts fresh. */
    fun onLogoutSuccess() {
        // Both are reset so collectors that arrive later see neither the old logout response nor
        // the old user.
        responseFlow.value = NetworkResponse()
        userInfo.value = null
    }
}

/**
 * Sign-up results go to key 14, which reports like sign-in. The new account is then signed in
 * (user stored, FCM device, isUserLoggedIn), and that sign-in's Success completes the sign-up.
 */
suspend fun AuthViewModel.signUp(firstName: String, lastName: String, email: String, password: String) {
    // Stays false unless the sign-up flow emits a Success; that Success is held back from key 14,
    // so the screen sees only the sign-in's Success as completion.
    var created = false
    SignUpUserFlow(email, firstName, lastName, password, userRepository).emitStates { value ->
        if (value is NetworkResources.Success) created = true else ResourceCollector(this, 14).emit(value)
    }
    // Sign-in starts only after emitStates returns and only if the account was created; otherwise
    // the last forwarded sign-up state stands as the outcome.
    if (created) userRepository.signInUser(email, password, isSignUp = true).collect(ResourceCollector(this, 14))
}
