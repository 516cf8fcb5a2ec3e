/*
 * Supplies Hilt with the view models of one view-model scope. getHiltViewModelMap keys each
 * view-model provider by class name, and the repository factories build data-layer objects from
 * the root component's singleton providers. Every view-model provider here is a SwitchingProvider
 * over this component with its own id, so the id decides which view model it produces. The
 * singletons are reached through appComponent.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import com.quadevan.app.data.communicationData.callLogsData.network.api.CallLogsApi
import com.quadevan.app.data.communicationData.callLogsData.repository.CallLogRepositoryImpl
import com.quadevan.app.data.communicationData.chatsData.network.api.ChatApi
import com.quadevan.app.data.communicationData.chatsData.repository.MessagingRepositoryImpl
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import app.billing.ConsentStore
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.LazyClassKeyMap
import dagger.internal.Preconditions
import javax.inject.Provider

class ViewModelCImpl(
    val appComponent: AppComponentImpl,
    activityRetainedComponent: ActivityRetainedComponentImpl,
) : ViewModelComponentBase() {
    /**
     * Id 0 starts the numbering of this group, which runs from 0 to 7. These providers are plain
     * SwitchingProviders; unlike the root component's bindings, they are not wrapped in
     * DoubleCheck here.
     */
    val callLogViewModelProvider =
        SwitchingProvider<ViewModel>(this, 0, 1)

    /**
     * Returns a new repository on each call. The databases and the API come from the root
     * component's DoubleCheck providers, so every repository shares the same instances.
     */
    fun createCallLogRepository(): CallLogRepositoryImpl =
        CallLogRepositoryImpl(
            context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
            userInfoDataBase = (appComponent.userInfoDataBaseProvider.get() as UserInfoDataBase),
            communicationDataBase = (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase),
            callLogsApi = (appComponent.callLogsApiProvider.get() as CallLogsApi),
        )

    /**
     * Reads the communication database provider twice; both reads return the one cached database.
     * chatDao must be non-null or checkNotNullFromProvides throws. The consent store is passed in
     * as preferencesHelper.
     */
    fun createMessagingRepository(): MessagingRepositoryImpl =
        MessagingRepositoryImpl(
            context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
            userInfoDao = appComponent.userInfoDao,
            communicationDataBase = (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase),
            chatDao = Preconditions.checkNotNullFromProvides(
                (appComponent.communicationDataBaseProvider.get() as CommunicationDataBase).chatDao,
            ),
            chatsApi = (appComponent.chatApiProvider.get() as ChatApi),
            preferencesHelper = (appComponent.consentStoreProvider.get() as ConsentStore),
        )

    val chatViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 1, 1)
    val dialerViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 2, 1)
    val selectNumberViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 3, 1)
    val eSimViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 4, 1)
    val authViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 5, 1)
    val settingsViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 6, 1)
    val voiceMailsViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(this, 7, 1)

    /**
     * LazyClassKeyMap keys entries by class-name strings, so view-model classes are not loaded
     * until they are looked up. Each string must match the view model's fully qualified name
     * exactly, as with the unprefixed settings.SettingsViewModel, or Hilt finds no provider for
     * that class. The eight entries match the expected size.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        LazyClassKeyMap.of(
            ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(8)
                .put("app.calllog.CallLogViewModel", callLogViewModelProvider)
                .put("app.chat2.ChatViewModel", chatViewModelProvider)
                .put("app.pricing.DialerViewModel", dialerViewModelProvider)
                .put("app.selectnumber.SelectNumberViewModel", selectNumberViewModelProvider)
                .put("app.esim.viewmodel.ESimViewModel", eSimViewModelProvider)
                .put("app.viewmodel.AuthViewModel", authViewModelProvider)
                .put("settings.SettingsViewModel", settingsViewModelProvider)
                .put("app.viewmodel.voicemail.VoiceMailsViewModel", voiceMailsViewModelProvider)
                .build(),
        )

    /**
     * Empty, because none of the eight view models is registered for assisted creation.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> =
        ImmutableMap.of()
}
