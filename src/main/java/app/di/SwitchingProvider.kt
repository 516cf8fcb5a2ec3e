/*
 * Builds, on demand, the objects an Android app's dependency graph hands out. These are app-wide
 * services (Room databases, Retrofit clients and API proxies, billing clients and shared helpers)
 * and the ViewModels assembled from them. A provider is created with a component, a group and an
 * index. get() picks the component type from the group and then the recipe from the index.
 * App-level recipes read other objects through the app component's providers, and ViewModel
 * recipes pull those app-level objects in turn, so one get() can fan out into many nested builds.
 * Some recipes also set static state on AppUtilityHelper and SubscriptionBilling, which later
 * callers read.
 */
package app.di

import androidx.room.Room
import app.billing.AppUtils
import app.billing.ConsentStore
import app.billing.PurchaseAcknowledger
import app.billing.SubscriptionBilling
import app.calllog.CallLogViewModel
import app.chat2.ChatViewModel
import app.core.NetworkClients
import app.core.VersionMigration
import app.esim.viewmodel.ESimViewModel
import app.pricing.DialerViewModel
import app.selectnumber.SelectNumberViewModel
import util.AppUtilityHelper
import app.viewmodel.AuthViewModel
import app.viewmodel.voicemail.VoiceMailsViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.quadevan.app.data.communicationData.callLogsData.network.api.CallLogsApi
import com.quadevan.app.data.communicationData.chatsData.network.api.ChatApi
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.communicationData.core.network.api.CommunicationApi
import com.quadevan.app.data.communicationData.core.repository.CommunicationRepository
import com.quadevan.app.data.communicationData.userContactsData.repository.ContactsInfoImpl
import com.quadevan.app.data.communicationData.voiceMailsData.network.api.VoicemailsApi
import com.quadevan.app.data.communicationData.voiceMailsData.repository.VmRepositoryImpl
import com.quadevan.app.data.eSimData.network.api.ESimApi
import com.quadevan.app.data.eSimData.repository.ESimRepository
import com.quadevan.app.data.homeData.network.api.HomeApi
import com.quadevan.app.data.homeData.repository.HomeRepositoryImpl
import com.quadevan.app.data.internationalCalls.network.api.InternationalCallsApi
import com.quadevan.app.data.internationalCalls.repository.InternationalCallsRepositoryImpl
import com.quadevan.app.data.onboardingData.network.api.OnboardingApi
import com.quadevan.app.data.onboardingData.repository.OnboardingRepoImpl
import com.quadevan.app.data.selectNumberData.network.SelectNumberApi
import com.quadevan.app.data.selectNumberData.repository.SelectNumberRepoImpl
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.data.userInfoData.network.api.UserInfoApi
import com.quadevan.app.data.userProfileData.network.api.SettingsApi
import com.quadevan.app.data.userProfileData.repository.BlockedNumbersRepositoryImpl
import com.quadevan.app.data.userProfileData.repository.SettingsRepositoryImpl
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.net.NetworkInterface
import java.util.Collections
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings.SettingsViewModel

/**
 * The group selects which component cast and recipe table to use, and the index selects one recipe
 * inside it, so each (group, index) pair names one object type. An index with no recipe in its
 * group throws AssertionError carrying that index.
 */
class SwitchingProvider<T : Any>(
    val component: GeneratedComponent,
    val index: Int,
    val group: Int,
) : Provider<T> {

    @Suppress("UNCHECKED_CAST", "ReplaceJavaStaticMethodWithKotlinAnalog")
    override fun get(): T {
        // Group GROUP_APP treats the component as the app component, and every other group value
        // treats it as the ViewModel component, so a mismatched component throws
        // ClassCastException here. The unchecked cast to T only holds if the caller's T matches
        // the type built for that index.
        return when (group) {
            GROUP_APP -> getHelper(component as AppComponentImpl, index) as T
            else -> (component as ViewModelCImpl).getViewModelHelper(index) as T
        }
    }

    /**
     * Indices 0 to 19 map to app-level objects, and this method keeps no cache of its own. Each
     * call builds a new object, except index 1, which reuses AppUtilityHelper.instance. Every
     * result passes through checkNotNullFromProvides, which throws NullPointerException rather
     * than returning null.
     */
    private fun getHelper(appComponent: AppComponentImpl, i: Int): Any? {
        return when (i) {
            0 -> {
                Preconditions.checkNotNullFromProvides(
                    ConsentStore(
                        ApplicationContextModule_ProvideContextFactory.provideContext(
                            appComponent.contextModule
                        )
                    )
                )
            }

            1 -> {
                val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                    appComponent.contextModule
                )
                // The helper is set up once: while AppUtilityHelper.instance is null the block
                // runs, and afterwards every call returns the stored instance without touching
                // storage.
                if (AppUtilityHelper.instance == null) {
                    val helper = AppUtilityHelper()
                    // appContext has to be assigned before the identifier lookup, because
                    // storeMacAddress passes AppUtilityHelper.appContext to AppUtils.getUniqueId.
                    AppUtilityHelper.appContext = application
                    try {
                        // When the stored "mac_address" value is empty, the identifier is looked
                        // up and written; otherwise the stored value is kept as it is.
                        if (AppUtilityHelper.getString("mac_address").equals("")) {
                            storeMacAddress()
                        } else {
                            AppUtilityHelper.getString("mac_address")
                        }
                    } catch (e: Exception) {
                        // Any exception from the lookup, including the !! in storeMacAddress when
                        // getUniqueId returns null, is swallowed here. In that case "mac_address"
                        // is written back as an empty string and setup goes on to load token and
                        // uid.
                        AppUtilityHelper.putString("mac_address", "")
                    }
                    // token and uid are copied from storage into static fields before instance is
                    // assigned, so any call that finds instance set also finds these fields
                    // loaded.
                    AppUtilityHelper.token = AppUtilityHelper.getString("token")
                    AppUtilityHelper.uid = AppUtilityHelper.getString("uid")
                    AppUtilityHelper.instance = helper
                }
                Preconditions.checkNotNullFromProvides(AppUtilityHelper.instance!!)
            }

            2 -> {
                // userInfo.db opens with VersionMigration(1, 2). If the stored schema version
                // needs a path that no registered migration covers, Room throws rather than wiping
                // the data.
                Preconditions.checkNotNullFromProvides(
                    Room.databaseBuilder(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                            appComponent.contextModule
                        ), UserInfoDataBase::class.java, "userInfo.db"
                    ).addMigrations(VersionMigration(1, 2)).build()
                )
            }

            3 -> {
                // communication.db registers no migrations, so when Room meets a version change it
                // cannot migrate, it drops and recreates the tables and the rows stored there are
                // lost.
                Preconditions.checkNotNullFromProvides(
                    Room.databaseBuilder(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                            appComponent.contextModule
                        ), CommunicationDataBase::class.java, "communication.db"
                    ).fallbackToDestructiveMigration().build()
                )
            }

            4 -> {
                // Retrofit.create returns a runtime proxy implementing the API interface. This
                // recipe and the other API recipes read the Retrofit instance through
                // retrofitProvider, while ESimApi at index 9 uses eSimRetrofitProvider instead.
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        CallLogsApi::class.java
                    ))
                )
            }

            5 -> {
                // Uses Gson conversion, the shared base URL and the primary HTTP client. Index 10
                // builds the same setup with the secondary client, so the two Retrofit instances
                // differ only in their client.
                Preconditions.checkNotNullFromProvides(
                    Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(NetworkClients.baseUrl).client(NetworkClients.primaryClient)
                        .build()
                )
            }

            6 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        ChatApi::class.java
                    ))
                )
            }

            7 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        InternationalCallsApi::class.java
                    ))
                )
            }

            8 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        SelectNumberApi::class.java
                    ))
                )
            }

            9 -> {
                // ESimApi is the only API proxy built from eSimRetrofitProvider, so its calls go
                // through whatever Retrofit that provider returns.
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.eSimRetrofitProvider.get() as Retrofit).create(
                        ESimApi::class.java
                    ))
                )
            }

            10 -> {
                Preconditions.checkNotNullFromProvides(
                    Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(NetworkClients.baseUrl).client(NetworkClients.secondaryClient)
                        .build()
                )
            }

            11 -> {
                val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                    appComponent.contextModule
                )
                appComponent.billingClientProvider.get() as BillingClient
                // A fresh BillingClient is built with SubscriptionBilling as its purchase listener
                // and stored in the static SubscriptionBilling.billingClient. Each call replaces
                // any client a previous call stored there.
                SubscriptionBilling.billingClient = BillingClient.newBuilder(application)
                    .setListener(SubscriptionBilling).enablePendingPurchases().build()
                // startConnection returns at once and reports setup results asynchronously to
                // AppUtils as the state listener. The returned SubscriptionBilling may therefore
                // hold a client that is not connected yet.
                SubscriptionBilling.billingClient.startConnection(AppUtils)
                // The SubscriptionBilling object itself is returned, so every holder of it shares
                // whichever billingClient was stored last.
                Preconditions.checkNotNullFromProvides(SubscriptionBilling)
            }

            12 -> {
                // This client's purchase listener ignores its arguments, so purchase updates
                // delivered to it are not acted on. Purchase handling through SubscriptionBilling
                // comes from the client built at index 11.
                Preconditions.checkNotNullFromProvides(
                    BillingClient.newBuilder(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                            appComponent.contextModule
                        )
                    ).setListener(PurchasesUpdatedListener { _, _ -> }).enablePendingPurchases().build()
                )
            }

            // Indices 13, 14 and 16 to 19 follow the pattern of index 4: each one creates a proxy
            // for its API interface from the Retrofit instance returned by retrofitProvider.
            13 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        OnboardingApi::class.java
                    ))
                )
            }

            14 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        UserInfoApi::class.java
                    ))
                )
            }

            15 -> {
                // PurchaseAcknowledger receives the Application object, while ConsentStore at
                // index 0 receives the Context from the context module.
                Preconditions.checkNotNullFromProvides(
                    PurchaseAcknowledger(
                        ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                            appComponent.contextModule
                        )
                    )
                )
            }

            16 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(HomeApi::class.java))
                )
            }

            17 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        VoicemailsApi::class.java
                    ))
                )
            }

            18 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        CommunicationApi::class.java
                    ))
                )
            }

            19 -> {
                Preconditions.checkNotNullFromProvides(
                    ((appComponent.retrofitProvider.get() as Retrofit).create(
                        SettingsApi::class.java
                    ))
                )
            }

            else -> throw AssertionError(i)
        }
    }

    // Stores the wlan0 hardware address, or another device identifier when none is available.
    private fun storeMacAddress() {
        // Only the first interface named wlan0, compared ignoring case, decides the result. Every
        // other interface is skipped, and if none matches, the loop ends and the fallback after it
        // runs.
        for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.name.equals("wlan0", ignoreCase = true)) {
                continue
            }
            val hardwareAddress = ni.hardwareAddress
            // A wlan0 interface with no readable hardware address falls back to
            // AppUtils.getUniqueId. The !! throws when that returns null, and the caller's catch
            // then stores an empty value.
            if (hardwareAddress == null) {
                AppUtilityHelper.putString("mac_address", AppUtils.getUniqueId(AppUtilityHelper.appContext)!!)
                AppUtils.getUniqueId(AppUtilityHelper.appContext)
                return
            }
            val builder = StringBuilder()
            // Masking with 0xff turns negative bytes into 0 to 255 before formatting, and
            // toHexString adds no leading zero. For example, bytes 0x02, 0x1A and 0xFF give
            // "2:1a:ff:" before trimming.
            for (byte in hardwareAddress) {
                builder.append(Integer.toHexString(byte.toInt() and 0xff) + ":")
            }
            // Deleting the last character removes the trailing colon, turning "2:1a:ff:" into
            // "2:1a:ff". The guard stops a zero-length address from calling deleteCharAt(-1), and
            // such an address is stored as an empty string.
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
            AppUtilityHelper.putString("mac_address", builder.toString())
            return
        }
        // Reached only when no interface is named wlan0, in which case the unique id is stored
        // instead.
        AppUtilityHelper.putString("mac_address", AppUtils.getUniqueId(AppUtilityHelper.appContext)!!)
        AppUtils.getUniqueId(AppUtilityHelper.appContext)
    }

    /**
     * Holds ViewModel recipes 0 to 7. Each call constructs a new ViewModel, and the repositories
     * written out inline here are new objects every time. APIs, databases and DAOs come from
     * appComponent's providers, while createCallLogRepository, createMessagingRepository and
     * appComponent.createUserRepository supply the rest.
     */
    private fun ViewModelCImpl.getViewModelHelper(i: Int): Any? = when (i) {
        0 -> CallLogViewModel(createCallLogRepository())
        1 -> ChatViewModel(createMessagingRepository())
        2 -> DialerViewModel(
            InternationalCallsRepositoryImpl(
                (appComponent.internationalCallsApiProvider.get() as InternationalCallsApi)
            )
        )

        // SelectNumberRepoImpl is assembled identically here and inside SettingsViewModel at index
        // 6, so the two ViewModels get separate repository instances over the same providers.
        3 ->
            SelectNumberViewModel(
                SelectNumberRepoImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
                    appComponent.selectNumberApiProvider.get() as SelectNumberApi,
                    appComponent.userInfoDataBaseProvider.get() as UserInfoDataBase
                )
            )

        // ESimRepository combines the eSim API proxy with userInfoDao and the SubscriptionBilling
        // object that carries the static billing client.
        4 ->
            ESimViewModel(
                ESimRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
                    appComponent.eSimApiProvider.get() as ESimApi,
                    appComponent.userInfoDao,
                    appComponent.subscriptionBillingProvider.get() as SubscriptionBilling
                )
            )

        // AuthViewModel takes the widest set of repositories: onboarding, user, home, messaging,
        // call log, voicemail, communication and contacts. Building it therefore resolves most
        // app-level providers at once, including both Room databases, ConsentStore and
        // AppUtilityHelper.
        5 -> {
            AuthViewModel(
                OnboardingRepoImpl(
                    appComponent.onboardingApiProvider.get() as OnboardingApi,
                    appComponent.subscriptionBillingProvider.get() as SubscriptionBilling
                ),
                appComponent.createUserRepository(),
                HomeRepositoryImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    ),
                    appComponent.userInfoDataBaseProvider.get() as UserInfoDataBase,
                    appComponent.homeApiProvider.get() as HomeApi,
                    appComponent.consentStoreProvider.get() as ConsentStore,
                    appComponent.appUtilityHelperProvider.get() as AppUtilityHelper
                ),
                createMessagingRepository(),
                createCallLogRepository(),
                VmRepositoryImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    ), appComponent.userInfoDao,
                    Preconditions.checkNotNullFromProvides(
                        (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase).getVoicemailsDao()
                    ),
                    appComponent.voicemailsApiProvider.get() as VoicemailsApi
                ),
                CommunicationRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    ),
                    appComponent.communicationApiProvider.get() as CommunicationApi,
                    appComponent.userInfoDataBaseProvider.get() as UserInfoDataBase,
                    appComponent.communicationDataBaseProvider.get() as CommunicationDataBase
                ),
                ContactsInfoImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    ), appComponent.communicationDataBaseProvider.get() as CommunicationDataBase
                )
            )
        }

        // SettingsRepositoryImpl receives the communication database and also three of its DAOs
        // separately. Each DAO getter result is null-checked, so a null DAO throws
        // NullPointerException while the ViewModel is being built.
        6 ->
            SettingsViewModel(
                BlockedNumbersRepositoryImpl(
                    Preconditions.checkNotNullFromProvides(
                        (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase)
                            .getBlockedNumbersDao()
                    )
                ),
                SettingsRepositoryImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    ),
                    appComponent.settingsApiProvider.get() as SettingsApi,
                    appComponent.userInfoApiProvider.get() as UserInfoApi,
                    appComponent.userInfoDao,
                    appComponent.userInfoDataBaseProvider.get() as UserInfoDataBase,
                    appComponent.communicationDataBaseProvider.get() as CommunicationDataBase,
                    Preconditions.checkNotNullFromProvides(
                        (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase)
                            .getChatDao()
                    ),
                    Preconditions.checkNotNullFromProvides(
                        (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase)
                            .getCallLogsDao()
                    ),
                    Preconditions.checkNotNullFromProvides(
                        (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase)
                            .getVoicemailsDao()
                    ),
                    appComponent.consentStoreProvider.get() as ConsentStore,
                ),
                SelectNumberRepoImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    ),
                    appComponent.selectNumberApiProvider.get() as SelectNumberApi,
                    appComponent.userInfoDataBaseProvider.get() as UserInfoDataBase
                )
            )

        // Builds a VmRepositoryImpl from the same inputs that AuthViewModel receives at index 5,
        // but as its own instance.
        7 -> VoiceMailsViewModel(
            VmRepositoryImpl(
                ApplicationContextModule_ProvideContextFactory.provideContext(
                    appComponent.contextModule
                ), appComponent.userInfoDao,
                Preconditions.checkNotNullFromProvides(
                    (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase).getVoicemailsDao()
                ),
                appComponent.voicemailsApiProvider.get() as VoicemailsApi
            )
        )

        else -> {
            // Any index outside 0 to 7 in the ViewModel group ends here, carrying the index.
            throw AssertionError(i)
        }
    }

    companion object {

        /**
         * Only this value makes get() use the app component and getHelper. Any other group number
         * is routed to the ViewModel recipes.
         */
        const val GROUP_APP = 0
    }
}
