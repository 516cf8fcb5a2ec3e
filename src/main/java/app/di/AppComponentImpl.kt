package app.di

import app.builders.RetainedComponentBuilderImpl
import app.calllogs.TaggedWrapper
import com.google.common.collect.ImmutableSet
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.stripe.android.core.frauddetection.b_2
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.Preconditions
import dagger.internal.Provider

/**
 * Root component holding one provider per binding id; ids map to bindings through b_2.e, so an id
 * must not be reused or renumbered here alone.
 */
class AppComponentImpl(
    val contextModule: ApplicationContextModule
) : AppComponentBase() {
    val self = this

    // Providers are created by binding id; the ids are not in declaration order.
    val dataStoreHelperProvider: Provider<Any> = b_2.e(this, 0)
    /**
     * Ids 4 and 5 are created out of order, so a field name's position does not tell its id.
     */
    val providerForId1: Provider<Any> = b_2.e(this, 1)
    val userInfoDataBaseProvider: Provider<Any> = b_2.e(this, 2)
    val communicationDataBaseProvider: Provider<Any> = b_2.e(this, 3)
    val providerForId5: Provider<Any> = b_2.e(this, 5)
    val callLogsApiProvider: Provider<Any> = b_2.e(this, 4)
    val chatApiProvider: Provider<Any> = b_2.e(this, 6)
    val providerForId7: Provider<Any> = b_2.e(this, 7)
    val providerForId8: Provider<Any> = b_2.e(this, 8)
    val providerForId10: Provider<Any> = b_2.e(this, 10)
    val providerForId9: Provider<Any> = b_2.e(this, 9)
    val providerForId12: Provider<Any> = b_2.e(this, 12)
    val providerForId11: Provider<Any> = b_2.e(this, 11)
    val providerForId13: Provider<Any> = b_2.e(this, 13)
    val providerForId14: Provider<Any> = b_2.e(this, 14)
    val providerForId15: Provider<Any> = b_2.e(this, 15)
    val providerForId16: Provider<Any> = b_2.e(this, 16)
    val providerForId17: Provider<Any> = b_2.e(this, 17)
    val providerForId18: Provider<Any> = b_2.e(this, 18)
    val providerForId19: Provider<Any> = b_2.e(this, 19)

    /**
     * Built on each read from the database provider; a null DAO makes checkNotNullFromProvides
     * throw instead of passing null on.
     */
    val userInfoDao: UserInfoDao
        get() {
            return Preconditions.checkNotNullFromProvides(
                (userInfoDataBaseProvider.get() as UserInfoDataBase).userInfoDao,
            )
        }

    /**
     * Empty set, so the flag is never supplied by this component.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of()

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        RetainedComponentBuilderImpl(self)

    /**
     * Returns a new wrapper tagged 18 on every call.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder =
        TaggedWrapper(18)
}
