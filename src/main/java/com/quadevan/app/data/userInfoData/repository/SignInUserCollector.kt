/*
 * Wraps a downstream collector of subscription results for sign-in. Success stores a subscribed
 * flag in preferences and emits nothing downstream. An Error is passed on only when its message
 * matches the no-subscription text exactly, and it is passed on as a freshly built Error. Loading
 * is only logged.
 */
package com.quadevan.app.data.userInfoData.repository

import android.util.Log
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

internal class SignInUserCollector(
    private val repository: UserRepositoryImpl,
    private val flowCollector: FlowCollector<NetworkResources<UserActiveSubscriptionEntity>>
) : FlowCollector<NetworkResources<UserActiveSubscriptionEntity>> {
    override suspend fun emit(value: NetworkResources<UserActiveSubscriptionEntity>) {
        when (value) {
            is NetworkResources.Success -> {
                // Nothing reaches flowCollector on success, so downstream sees only the forwarded
                // error.
                repository.preferencesHelper.saveBoolean("isUserSubscribe", true)
            }

            is NetworkResources.Error -> {
                // Exact string match: any other error message is silently dropped.
                if (value.message == "No active subscription found") {
                    flowCollector.emit(
                        NetworkResources.Error("No active subscription found")
                    )
                }
            }

            is NetworkResources.Loading -> {
                Log.d("TAG", "signInUser: Loading subscription data")
            }
        }
    }
}
