/*
 * Turns card fields into the map the card-token endpoint takes, and wraps each home-screen HomeApi
 * call in a Flow through one private request helper. Each call reads the user token from the local
 * user-info DAO and the device id from AppUtils only when the flow is collected, so a missing
 * token shows up as an Error. Do-not-disturb reads the stored state, calls the opposite endpoint
 * and writes the new state back. Credit purchase chains an optional card-token call into the
 * purchase call.
 */
package com.quadevan.app.data.homeData.repository

import app.billing.AppUtils
import android.content.Context
import app.billing.ConsentStore
import com.google.gson.Gson
import com.quadevan.app.data.homeData.network.api.HomeApi
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDto
import com.quadevan.app.data.homeData.network.api.model.PurchaseCreditParam
import com.quadevan.app.data.homeData.network.api.model.PurchaseResponse
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import com.stripe.android.model.CardParams
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import util.AppUtilityHelper

/**
 * The card fields the payment service takes to make a card token.
 */
internal fun CardParams.toTokenFields(): Map<String, String> = mapOf(
    "number" to number,
    "exp_month" to expMonth.toString(),
    "exp_year" to expYear.toString(),
    "cvc" to cvc,
    "name" to (name ?: ""),
)

/**
 * Home dashboard data: own number, balance, do-not-disturb and credit plans. Each flow emits
 * Loading(true), then Success or Error, then Loading(false).
 */
class HomeRepositoryImpl(
    @ApplicationContext private val context: Context,
    userInfoDataBase: UserInfoDataBase,
    private val homeApi: HomeApi,
    private val preferencesHelper: ConsentStore,
    private val helper: AppUtilityHelper
) {
    private val userInfoDao = userInfoDataBase.getUserInfoDao()

    // The !! throws NullPointerException when no id is returned, and inside request that becomes
    // an Error emission.
    private fun uniqueId(): String = AppUtils.getUniqueId(context)!!

    /**
     * Runs [call] between Loading(true) and Loading(false); an HTTP error carries the server's
     * "failure" text when its body has one.
     */
    private fun <T> request(call: suspend () -> T): Flow<NetworkResources<T>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            emit(NetworkResources.Success(call()))
        } catch (e: HttpException) {
            val failure = try {
                // A null error body gives Gson a null string, which yields null. A body that is
                // not this JSON throws and is caught. Either way the message falls back to the
                // status code.
                Gson().fromJson(e.response()?.errorBody()?.string(), NetworkResponse::class.java)?.failure
            } catch (ex: Exception) {
                null
            }
            // For example, a 500 whose body has no failure field emits Error("HTTP error 500").
            emit(NetworkResources.Error(failure ?: "HTTP error ${e.code()}"))
        } catch (e: Exception) {
            emit(NetworkResources.Error(e.message ?: "An error occurred!"))
        }
        // Reached after either outcome, because every Exception is caught above.
        emit(NetworkResources.Loading(false))
    }

    private suspend fun token(): String = userInfoDao.getUserToken() ?: throw Exception("Token not available")

    /** The user's own number, digits only. */
    fun getPhoneNumber(): Flow<NetworkResources<String>> = request {
        homeApi.getPhoneNumber(token(), uniqueId()).phone_number
    }

    /** The credits balance as the server formats it, e.g. "12.50". */
    fun getBalance(): Flow<NetworkResources<String>> = request {
        homeApi.getBalance(token(), uniqueId()).balance
    }

    /**
     * Turns do-not-disturb the other way and stores the new state in the user row; Success holds
     * the server's success flag.
     */
    fun toggleDoNotDisturb(): Flow<NetworkResources<Boolean>> = request {
        // No user row, or a null flag, counts as off, so the first toggle enables; a stored true
        // calls the disable endpoint.
        val enable = userInfoDao.getAllUserInfo()?.doNoDisturb != true
        val response = if (enable) {
            homeApi.enableDoNotDisturb(token(), uniqueId())
        } else {
            homeApi.disableDoNotDisturb(token(), uniqueId())
        }
        // The local flag is written only when the server reports success, so a failed toggle
        // leaves the stored state as it was.
        if (response.success) userInfoDao.updateDoNotDisturb(enable)
        response.success
    }

    /** The credit plans on sale. */
    suspend fun fetchCreditsPlans(): Result<CreditsPlansDto> = runCatching { homeApi.getCreditsPlans() }

    /**
     * Buys a credit plan ([planId] is its purchase name). A new card is first turned into a card
     * token; with no card the stored one pays. [transactionSource] is the plan's price as shown;
     * the backend prices the plan itself. Success holds true, what the credits and home screens
     * check for.
     */
    fun purchaseCredits(card: CardParams?, planId: String, transactionSource: String): Flow<NetworkResources<Boolean>> =
        request {
            // A reply without an id member fails here and the flow emits Error. This card call
            // runs before token() is read.
            val paymentToken = card?.let { homeApi.createCardToken(it.toTokenFields()).get("id").asString }
            val response = homeApi.purchase(token(), PurchaseCreditParam(planId, paymentToken, uniqueId()))
            // A reply with success false becomes an Error carrying the server's message, or
            // "Payment failed" when there is none.
            if (!response.success) throw Exception(response.error?.message ?: "Payment failed")
            response.success
        }
}
