/*
 * Wraps each SelectNumberApi call in a Flow through one private request helper, reading the user
 * token from the local user-info DAO and the device id from AppUtils each time a call runs. For
 * any Exception a call throws, the collector still gets one Error after the Loading pair.
 * getStateAndCodes throws its non-2xx Response as an HttpException so it shares that error path.
 * Unlike HomeRepositoryImpl's helper, an HTTP error without failure text gets a generic message,
 * not the status code.
 */
package com.quadevan.app.data.selectNumberData.repository

import app.billing.AppUtils
import android.content.Context
import com.google.gson.Gson
import com.quadevan.app.data.homeData.network.api.model.StripePayment
import com.quadevan.app.data.homeData.repository.toTokenFields
import com.quadevan.app.data.selectNumberData.network.SelectNumberApi
import com.quadevan.app.data.selectNumberData.network.dto.areaCodeDtos.AreaCodesListItem
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.AvailableNumbersDto
import com.quadevan.app.data.selectNumberData.network.model.BuySubscription
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.data.selectNumberData.network.model.PhoneNumberInfo
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import com.stripe.android.model.CardParams
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

/**
 * Area codes, available numbers, the subscription (card or Google Play) and the number purchase.
 * Each flow emits Loading(true), then Loading(false), then Success or Error.
 */
class SelectNumberRepoImpl(
    @ApplicationContext private val context: Context,
    private val selectNumberApi: SelectNumberApi,
    userInfoDataBase: UserInfoDataBase
) {
    private val userInfoDao = userInfoDataBase.getUserInfoDao()

    /**
     * Called inside each request block, so a null id throws there and shows up as an Error.
     */
    private fun uniqueId(): String = AppUtils.getUniqueId(context)!!

    /**
     * Runs [call] after Loading(true), then emits Loading(false) and its result; an HTTP error
     * carries the server's "failure" text when its body has one.
     */
    private fun <T> request(call: suspend () -> T): Flow<NetworkResources<T>> = flow {
        emit(NetworkResources.Loading(true))
        val result: NetworkResources<T> = try {
            NetworkResources.Success(call())
        } catch (e: HttpException) {
            val failure = try {
                Gson().fromJson(e.response()?.errorBody()?.string(), NetworkResponse::class.java)?.failure
            } catch (ex: Exception) {
                null
            }
            // The status code is not included, so a 404 with no JSON body reads "An error
            // occurred!".
            NetworkResources.Error(failure ?: "An error occurred!")
        } catch (e: Exception) {
            NetworkResources.Error(e.message ?: "An error occurred!")
        }
        // The result comes last, so a StateFlow that conflates keeps it rather than the Loading(false).
        emit(NetworkResources.Loading(false))
        emit(result)
    }

    /**
     * Read at call time; when the DAO returns no token, the flow emits Error("Token not
     * available").
     */
    private suspend fun token(): String = userInfoDao.getUserToken() ?: throw Exception("Token not available")

    /** The signed-in user's id. */
    suspend fun getUserId(): Result<Int> = runCatching {
        // A missing user row and a row with a null userId both give a failed Result.
        userInfoDao.getAllUserInfo()?.userId ?: throw Exception("No signed-in user")
    }

    /** States and their area codes (GET /getusnpa). */
    fun getStateAndCodes(): Flow<NetworkResources<List<AreaCodesListItem>>> = request {
        val response = selectNumberApi.getStateAndCodes()
        // Rethrowing sends a 4xx or 5xx to the HttpException branch, which reads the failure text
        // from the error body.
        if (!response.isSuccessful) throw HttpException(response)
        // A successful reply with no body gives an empty list, not an Error.
        response.body() ?: emptyList()
    }

    /** Numbers free under an area code; a note and other codes when it has none. */
    fun getAvailableNumbers(areaCode: String): Flow<NetworkResources<AvailableNumbersDto>> = request {
        selectNumberApi.getAvailablePhoneNumbers(token(), areaCode, uniqueId())
    }

    /** Turns the card into a token and stores it as the user's payment method. */
    fun updatePayment(cardParams: CardParams): Flow<NetworkResources<Unit>> = request {
        // The card token is created first, and if that fails the stored payment is never updated.
        val cardToken = selectNumberApi.createCardToken(cardParams.toTokenFields()).get("id").asString
        selectNumberApi.updatePayment(token(), StripePayment(cardToken, uniqueId()))
    }

    /** Subscribes to the plan, paid by the stored card. */
    fun buySubscription(planId: Int, plan: String): Flow<NetworkResources<Unit>> = request {
        selectNumberApi.buySubscription(token(), BuySubscription(planId, plan, uniqueId()))
    }

    /** Has the backend verify a Google Play subscription purchase. */
    fun verifyGoogleSubscription(productId: String, purchaseToken: String): Flow<NetworkResources<GoogleSubPurchase?>> = request {
        // The first argument is always false here, and the package name is this app's own.
        selectNumberApi.googleSubscription(
            token(),
            GoogleSubPurchase(false, context.packageName, productId, purchaseToken, uniqueId())
        )
    }

    /** Buys the number for the subscribed user; the plan name goes as the number's name. */
    fun purchasePhone(phoneNumber: String, planNameEn: String): Flow<NetworkResources<PhoneNumberInfo?>> = request {
        // The number is taken once and used in both the body and the path, so the two always
        // agree; the last field is sent as null.
        selectNumberApi.purchasePhone(token(), PhoneNumberInfo(phoneNumber, planNameEn, uniqueId(), null), phoneNumber)
    }
}
