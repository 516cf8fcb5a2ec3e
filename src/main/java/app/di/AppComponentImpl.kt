/*
 * Builds the application-wide dependency graph. Each binding gets a provider from provide(id),
 * which wraps the SwitchingProvider for that id in DoubleCheck, so nothing is created until the
 * first get() and later gets return the same object. Providers are typed Any, so every consumer
 * casts the result to the type its id yields. Other components, such as the view-model component
 * and the retained and service builders, reach these singletons through this instance. The DAO
 * getter and createUserRepository read several providers on each call, and all of those reads
 * share the cached instances.
 */
package app.di

import app.core.RetainedComponentBuilderImpl
import app.billing.ConsentStore
import app.billing.PurchaseAcknowledger
import app.billing.SubscriptionBilling
import com.google.common.collect.ImmutableSet
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.eSimData.network.api.ESimApi
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.data.userInfoData.network.api.UserInfoApi
import com.quadevan.app.data.userInfoData.repository.UserRepositoryImpl
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import util.AppUtilityHelper

/**
 * Root component holding one provider per binding id; ids map to bindings through provide(id), so
 * an id must not be reused or renumbered here alone.
 */
class AppComponentImpl(
    val contextModule: ApplicationContextModule
) : SingletonComponentBase() {
    /**
     * Same object as this; it is handed to the child-component builders below.
     */
    val self = this

    // Providers are created by binding id; the ids are not in declaration order.
    @JvmField val consentStoreProvider: Provider<Any> = provide(0)
    /**
     * Kotlin runs these initializers top to bottom during construction, but each one only wraps a
     * provider; the object for id 1, for example, is built on its first get().
     */
    val appUtilityHelperProvider: Provider<Any> = provide(1)
    val userInfoDataBaseProvider: Provider<Any> = provide(2)
    val communicationDataBaseProvider: Provider<Any> = provide(3)
    /**
     * The pairs 4/5, 9/10 and 11/12 are declared in swapped order; because no binding is built at
     * construction, declaration order does not decide creation order.
     */
    val retrofitProvider: Provider<Any> = provide(5)
    val callLogsApiProvider: Provider<Any> = provide(4)
    val chatApiProvider: Provider<Any> = provide(6)
    val internationalCallsApiProvider: Provider<Any> = provide(7)
    val selectNumberApiProvider: Provider<Any> = provide(8)
    val eSimRetrofitProvider: Provider<Any> = provide(10)
    val eSimApiProvider: Provider<Any> = provide(9)
    val billingClientProvider: Provider<Any> = provide(12)
    val subscriptionBillingProvider: Provider<Any> = provide(11)
    val onboardingApiProvider: Provider<Any> = provide(13)
    val userInfoApiProvider: Provider<Any> = provide(14)
    val purchaseAcknowledgerProvider: Provider<Any> = provide(15)
    val homeApiProvider: Provider<Any> = provide(16)
    val voicemailsApiProvider: Provider<Any> = provide(17)
    val communicationApiProvider: Provider<Any> = provide(18)
    val settingsApiProvider: Provider<Any> = provide(19)

    /**
     * Not cached. Every read goes through the database provider, which returns the one shared
     * database, and then fetches its userInfoDao; checkNotNullFromProvides throws a
     * NullPointerException if that is null.
     */
    val userInfoDao: UserInfoDao
        get() {
            return Preconditions.checkNotNullFromProvides(
                (userInfoDataBaseProvider.get() as UserInfoDataBase).userInfoDao,
            )
        }

    /**
     * A new repository on each call (for the AuthViewModel and the push service), built from this
     * component's providers.
     */
    fun createUserRepository(): UserRepositoryImpl =
        UserRepositoryImpl(
            ApplicationContextModule_ProvideContextFactory.provideContext(
                contextModule
            ), userInfoDao,
            Preconditions.checkNotNullFromProvides(((userInfoDataBaseProvider.get() as UserInfoDataBase)).getUserActiveSubscriptionDao()),
            userInfoDataBaseProvider.get() as UserInfoDataBase,

            communicationDataBaseProvider.get() as CommunicationDataBase,
            userInfoApiProvider.get() as UserInfoApi,
            consentStoreProvider.get() as ConsentStore,
            appUtilityHelperProvider.get() as AppUtilityHelper,
            subscriptionBillingProvider.get() as SubscriptionBilling,
            purchaseAcknowledgerProvider.get() as PurchaseAcknowledger,
            eSimApiProvider.get() as ESimApi
        )

    /**
     * The empty set leaves this Hilt flag unset, so Hilt's default fragment context behaviour
     * applies.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of()

    /**
     * Returns a new builder on each call and gives it this component, so retained components can
     * reach the singletons.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        RetainedComponentBuilderImpl(self)

    /**
     * Returns a new builder on every call.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder =
        ServiceComponentBuilderImpl(self)

    /** Every binding is built by the SwitchingProvider branch of its id, once (DoubleCheck). */
    private fun provide(id: Int): Provider<Any> =
        DoubleCheck.provider<Any>(SwitchingProvider(this, id, SwitchingProvider.GROUP_APP))
}
