/*
 * Declares the home-screen endpoints for the user's own number, balance, do-not-disturb, credit
 * plans and purchases, plus card tokenization. Calls that act on the user carry the token header
 * and usually the mac_address query, while createCardToken sends only its JSON map of card fields.
 * HomeRepositoryImpl wraps each of these calls in a Flow or Result.
 */
package com.quadevan.app.data.homeData.network.api

import com.google.gson.JsonObject
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsDto
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDto
import com.quadevan.app.data.homeData.network.api.dto.doNotDisturb.DoNotDisturbDto
import com.quadevan.app.data.homeData.network.api.dto.phoneNumber.PhoneNumberDto
import com.quadevan.app.data.homeData.network.api.model.PurchaseCreditParam
import com.quadevan.app.data.homeData.network.api.model.PurchaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit endpoints. Each call is a suspend function, so callers must run them from a coroutine.
 */
interface HomeApi {
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * unlike the slash-prefixed paths below, which replace that path.
     */
    @GET("getphonenumber")
    suspend fun getPhoneNumber(@Header("Authorization") authorization: String?, @Query("mac_address") macAddress: String?): PhoneNumberDto

    /**
     * The token goes in the Authorization header as given, and the device is identified by the
     * mac_address query parameter. A null token or address drops that header or parameter.
     */
    @GET("/getbalance")
    suspend fun getBalance(@Header("Authorization") authorization: String?, @Query("mac_address") macAddress: String?): CreditsDto

    /**
     * Needs no token or device id, so the plan list can be loaded before sign-in.
     */
    @GET("/getcredits")
    suspend fun getCreditsPlans(): CreditsPlansDto

    /**
     * Switches do-not-disturb on through a GET. HomeRepositoryImpl.toggleDoNotDisturb chooses
     * between this call and disableDoNotDisturb from the stored state.
     */
    @GET("/enabledonotdisturb")
    suspend fun enableDoNotDisturb(@Header("Authorization") authorization: String?, @Query("mac_address") macAddress: String?): DoNotDisturbDto

    /**
     * Takes the same token and device id as enableDoNotDisturb and returns the same
     * DoNotDisturbDto. Its success flag decides whether the new state is stored locally.
     */
    @GET(" /disabledonotdisturb")
    suspend fun disableDoNotDisturb(@Header("Authorization") authorization: String?, @Query("mac_address") macAddress: String?): DoNotDisturbDto

    /**
     * Only this call sends a JSON body, so it sets Content-Type explicitly for the serialized
     * PurchaseCreditParam.
     */
    @Headers("Content-Type: application/json")
    @POST("/purchase")
    suspend fun purchase(@Header("Authorization") authorization: String?, @Body purchaseCreditParam: PurchaseCreditParam?): PurchaseResponse

    /**
     * Card tokens are made by the payment service behind the backend (what the Stripe SDK did on
     * the device): the card fields go in, and the token comes back under "id".
     */
    @Headers("Content-Type: application/json")
    @POST("/stripe/v1/tokens")
    suspend fun createCardToken(@Body card: Map<String, String>): JsonObject
}
