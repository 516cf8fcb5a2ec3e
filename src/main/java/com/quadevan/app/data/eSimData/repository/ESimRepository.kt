/*
 * Wraps the eSIM backend calls and Google Play billing so each call returns a Result or
 * NetworkResources instead of throwing. Every public method first reads the user token from the
 * local DAO and passes it to ESimApi, most of them as "Token <value>". Detail loading retries with
 * a doubling back-off. Plan loading merges store prices from the billing manager into the backend
 * plans before mapping them to UI models. Purchase verification attaches a per-install ID kept in
 * shared preferences, which is the only state that lasts between calls.
 */
package com.quadevan.app.data.eSimData.repository

import android.content.Context
import android.util.Log
import app.billing.SubscriptionBilling
import com.google.gson.Gson
import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel
import com.quadevan.app.data.eSimData.mapper.ESimPlanMapper
import com.quadevan.app.data.eSimData.network.api.ESimApi
import com.quadevan.app.data.eSimData.network.dto.AutoRechargeResponse
import com.quadevan.app.data.eSimData.network.dto.ESIMUsageResponse
import com.quadevan.app.data.eSimData.network.dto.ESimDetailsResponse
import com.quadevan.app.data.eSimData.network.dto.ESimProvisionResponse
import com.quadevan.app.data.eSimData.network.dto.LocationInfo
import com.quadevan.app.data.eSimData.network.requestModel.AutoRechargeRequest
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.utils.model.NetworkException
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * The application context is used only to reach shared preferences during purchase verification.
 */
class ESimRepository(
    @ApplicationContext private val context: Context,
    private val eSimApi: ESimApi,
    private val userInfoDao: UserInfoDao,
    private val billingManager: SubscriptionBilling
) {

    /**
     * Runs up to maxRetryCount attempts. The first attempt that gets a response returns at once,
     * so a later attempt runs only after a caught exception.
     */
    suspend fun getESimDetails(maxRetryCount: Int = 3): Result<ESimDetailsResponse> {
        var lastException: Exception? = null

        repeat(maxRetryCount) { attempt ->
            try {
                val token = userInfoDao.getUserToken().toString()
                val response = eSimApi.getDetailsESim(token)

                // Activate the eSIM if it isn't active yet
                if (response.currentStatus != "A") {
                    // The result of activation is ignored. If activation throws, the catch blocks
                    // below treat the whole attempt as failed, and the next attempt fetches the
                    // details again.
                    eSimApi.activateESim(token)
                }

                return Result.success(response)

            } catch (e: SocketTimeoutException) {
                // SocketTimeoutException is a subclass of IOException, so this clause must stay
                // ahead of the IOException clause for timeouts to be reported separately.
                lastException = NetworkException.Timeout(cause = e)
                delay((1000L * (1 shl attempt))) // 1s, 2s, 4s
            } catch (e: IOException) {
                lastException = NetworkException.NoInternet(cause = e)
                delay((1000L * (1 shl attempt)))
            } catch (e: HttpException) {
                val errorBody = e.response()?.errorBody()?.string()
                // The error body is parsed as NetworkResponse to read its failure text. A null
                // body, unparsable JSON or a null failure field all end in the generic message.
                val failureMessage = try {
                    Gson().fromJson(errorBody, NetworkResponse::class.java)?.failure
                } catch (_: Exception) { null } ?: "Server error occurred"

                val serverException = NetworkException.ServerError(
                    code = e.code(),
                    message = failureMessage,
                    cause = e
                )

                // Don't retry on 404 (Resource Not Found)
                if (e.code() == 404) return Result.failure(serverException)

                // Other HTTP codes, such as 500 or 503, are kept as the last error and retried.
                lastException = serverException
                delay((1000L * (1 shl attempt)))
            } catch (e: Exception) {
                // Any other exception is also retried, and only the error from the final attempt
                // is reported.
                lastException = NetworkException.Unknown(cause = e)
                delay((1000L * (1 shl attempt)))
            }
        }

        // The generic exception is reached only when no attempt recorded an error, which happens
        // when maxRetryCount is zero or negative.
        return Result.failure(lastException ?: Exception("Failed after $maxRetryCount attempts"))
    }

    /**
     * A single attempt with no retry.
     */
    suspend fun getESimLocation(): Result<LocationInfo> {
        return try {
            val token = userInfoDao.getUserToken()
            val response = eSimApi.getLocationESim("Token $token")
            Result.success(response)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch eSIM location", e)
            if (e is HttpException) {
                val errorBody = e.response()?.errorBody()?.string()
                val errorMessage = try {
                    // On HTTP errors the server's "failure" field becomes the exception message. A
                    // missing field, a null body or a non-JSON body all yield "Unknown error".
                    JSONObject(errorBody ?: "").optString("failure", "Unknown error")
                } catch (jsonEx: Exception) { "Unknown error" }
                Result.failure(Exception(errorMessage))
            } else {
                // Failures that are not HTTP errors, such as IOException, pass through unchanged,
                // so callers see the original type.
                Result.failure(e)
            }
        }
    }

    /**
     * Loads plans from the backend. When any plan has a google_id, it asks the billing manager for
     * store-formatted prices to show instead.
     */
    suspend fun getESimPlans(): Result<List<ESimPlanUiModel>> {
        return try {
            val token = userInfoDao.getUserToken()
            val response = eSimApi.getUsageESim("Token $token")

            if (response.success) {
                val plansWithDynamicPrice = response.plans.toMutableList()
                // Plans without a google_id are skipped here and keep their backend price.
                val googleIdsToQuery = response.plans.mapNotNull { it.google_id }

                if (googleIdsToQuery.isNotEmpty()) {
                    // Wait at most 5 seconds for the billing price query
                    val billingPricesMap = withTimeoutOrNull(5000L) {
                        // Bridges the billing manager's callback into a suspend call. If the 5000
                        // ms timeout fires first, the coroutine is cancelled, and a late
                        // callback's resume only runs the cancellation handler.
                        suspendCancellableCoroutine { continuation ->
                            billingManager.queryProductDetails(googleIdsToQuery) { detailsList ->
                                val priceMap = detailsList.associate {
                                    // A product without a one-time offer maps to an empty price,
                                    // which the loop below treats the same as a missing price.
                                    it.productId to (it.oneTimePurchaseOfferDetails?.formattedPrice ?: "")
                                }
                                continuation.resume(priceMap) { cause, _, _ ->
                                    Log.e(TAG, "Billing query cancelled", cause)
                                }
                            }
                        }
                    } ?: emptyMap() // Fallback if Google takes > 5s

                    // Apply the prices. Falls back to backend price if billing failed/timed out.
                    for (i in plansWithDynamicPrice.indices) {
                        val dto = plansWithDynamicPrice[i]
                        val dynamicPrice = billingPricesMap[dto.google_id]
                        if (!dynamicPrice.isNullOrEmpty()) {
                            // Only a non-empty store price replaces the DTO. For example, the map
                            // {"plan_a" -> "$9.99"} updates only the plan whose google_id is
                            // plan_a.
                            plansWithDynamicPrice[i] = dto.copy(billingFormattedPrice = dynamicPrice)
                        }
                    }
                }

                val mapper = ESimPlanMapper()
                val uiModels = mapper.mapDtoListToUiModelList(plansWithDynamicPrice)
                Result.success(uiModels)
            } else {
                // A response with success false becomes a failure without its plans being
                // inspected.
                Result.failure(Exception("Failed to get eSIM plans"))
            }
        } catch (e: Exception) {
            // Network, parsing and mapping errors all become failures, and none are logged here.
            Result.failure(e)
        }
    }

    /**
     * Requests usage from 30 days before today through today, with both dates formatted as
     * yyyy-MM-dd from the device's current local date.
     */
    suspend fun getESimUsage(): Result<ESIMUsageResponse> {
        return try {
            val token = userInfoDao.getUserToken()
            val today = LocalDate.now()
            val thirtyDaysAgo = today.minusDays(30)
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

            val fromFormatted = thirtyDaysAgo.format(formatter)
            val toFormatted = today.format(formatter)

            val response = eSimApi.getUsageESim("Token $token", fromFormatted, toFormatted)
            Result.success(response)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch eSIM usage", e)

            // The HTTP error body is only logged, and the original exception is still returned.
            if (e is HttpException) {
                try {
                    val errorBody = e.response()?.errorBody()?.string()
                    Log.e(TAG, "HTTP error body: $errorBody")
                } catch (ex: Exception) {
                    Log.e(TAG, "Could not parse error body", ex)
                }
            }

            Result.failure(e)
        }
    }

    /**
     * Any exception, including an HTTP error, is returned unchanged as a failure.
     */
    suspend fun provisionESim(): Result<ESimProvisionResponse> {
        return try {
            val token = userInfoDao.getUserToken()
            val response = eSimApi.provisionESim("Token $token")
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the desired auto-recharge state. An HTTP error whose body parses as an
     * AutoRechargeResponse comes back as a success, so callers must inspect the response contents
     * and not rely on the Result alone.
     */
    suspend fun toggleAutoRecharge(enable: Boolean): Result<AutoRechargeResponse> {
        return try {
            val token = userInfoDao.getUserToken()
            val request = AutoRechargeRequest(enable)

            try {
                val response = eSimApi.autoRechargeESim("Token $token", request)
                Result.success(response)
            } catch (e: HttpException) {
                try {
                    val errorBody = e.response()?.errorBody()?.string()
                    if (errorBody != null) {
                        val gson = Gson()
                        val response = gson.fromJson(errorBody, AutoRechargeResponse::class.java)
                        Result.success(response)
                    } else {
                        // A null error body becomes a failure that carries the HTTP code and
                        // message.
                        Result.failure(Exception("Server returned error: ${e.code()} ${e.message()}"))
                    }
                } catch (jsonEx: Exception) {
                    Log.e(TAG, "Failed to parse error response", jsonEx)
                    // If the error body cannot be parsed as the response type, the original
                    // HttpException is returned.
                    Result.failure(e)
                }
            }
        } catch (e: Exception) {
            // Catches failures outside the inner HttpException handler, such as an error reading
            // the token or an IOException from the request.
            Log.e(TAG, "Failed to set eSIM auto-recharge", e)
            Result.failure(e)
        }
    }

    /**
     * Sends a completed Google Play purchase to the backend for verification. It runs on the IO
     * dispatcher because it reads shared preferences and makes a network call.
     */
    suspend fun verifyGoogleESimPurchase(
        productId: String,
        purchaseToken: String
    ): NetworkResources<GoogleSubPurchase> {

        return withContext(Dispatchers.IO) {
            try {
                val token = userInfoDao.getUserToken()
                val prefs = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
                // The install ID is generated once and stored under UNIQUE_ID. Later verifications
                // from the same install therefore send the same value until app data is cleared.
                var uniqueId = prefs.getString("UNIQUE_ID", null)
                if (uniqueId == null) {
                    uniqueId = UUID.randomUUID().toString()
                    prefs.edit().putString("UNIQUE_ID", uniqueId).apply()
                }

                // A one-time (INAPP) purchase: success stays false until the server verifies it.
                val body = GoogleSubPurchase(
                    success = false,
                    packageName = "com.quadevan.app",
                    productId = productId,
                    token = purchaseToken,
                    mac_address = uniqueId
                )

                val response = eSimApi.verifyGoogleESimPurchase("Token $token", body)

                NetworkResources.Success(response)
            } catch (e: Exception) {
                val failureMessage = if (e is HttpException) {
                    try {
                        val errorBody = e.response()?.errorBody()?.string()
                        val json = JSONObject(errorBody ?: "")
                        json.optString("failure", "Unknown error")
                    } catch (jsonEx: Exception) {
                        // Fall back to the exception message below
                        null
                    }
                } else {
                    null
                }
                // The message comes from the server's failure field first, then the exception's
                // message, then a fixed text. Because optString returns "Unknown error" when the
                // field is absent, a parsed body never falls through to e.message.
                val errorMessage = failureMessage ?: e.message ?: "Unknown error occurred during purchase verification"
                NetworkResources.Error(errorMessage)
            }
        }
    }

    companion object {
        /**
         * The log tag used by every Log call in the repository.
         */
        const val TAG = "ESimRepository"
    }
}
