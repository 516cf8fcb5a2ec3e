/*
 * Maps number search, subscription and number purchase onto one Retrofit service, mixing host-root
 * paths that start with a slash and paths relative to the base URL. SelectNumberRepoImpl chains
 * createCardToken into updatePayment, passes the chosen number to purchasePhone, and turns a
 * failed getStateAndCodes Response into an exception itself. The calls that return a body or Unit
 * throw Retrofit's HttpException on a non-2xx status.
 */
package com.quadevan.app.data.selectNumberData.network

import com.google.gson.JsonObject
import com.quadevan.app.data.homeData.network.api.model.StripePayment
import com.quadevan.app.data.selectNumberData.network.dto.areaCodeDtos.AreaCodesList
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.AvailableNumbersDto
import com.quadevan.app.data.selectNumberData.network.model.BuySubscription
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.data.selectNumberData.network.model.PhoneNumberInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for number selection and purchase; each method is a suspend function.
 */
interface SelectNumberApi {
    /**
     * Leading slash makes this path absolute from the host root, while the JSON endpoints below
     * are relative to the base URL path.
     */
    @GET("/searchphonesavailable/{area_code}")
    suspend fun getAvailablePhoneNumbers(@Header("Authorization") token: String?, @Path("area_code") code: String?, @Query("mac_address") deviceID: String?): AvailableNumbersDto

    /**
     * Only call here wrapped in Response, so callers can read HTTP status and errors without an
     * exception on non-2xx.
     */
    @GET("/getusnpa")
    suspend fun getStateAndCodes(): Response<AreaCodesList>

    /**
     * Takes a non-null token, unlike the other token-bearing calls here. It returns nothing, so
     * success means the call finished without an exception.
     */
    @Headers("Content-Type: application/json")
    @PUT("user/profile/more/")
    suspend fun updatePayment(@Header("Authorization") token: String, @Body updateModel: StripePayment)

    /**
     * Unit result means the response body is ignored; a non-2xx status is raised as an HTTP
     * exception by Retrofit.
     */
    @Headers("Content-Type: application/json")
    @POST("subscription/")
    suspend fun buySubscription(@Header("Authorization") token: String?, @Body buyModel: BuySubscription)

    /**
     * Posts the purchase as JSON and returns a GoogleSubPurchase, which verifyGoogleSubscription
     * hands on as its Success value.
     */
    @Headers("Content-Type: application/json")
    @POST("googlesubscriptions/")
    suspend fun googleSubscription(@Header("Authorization") token: String?, @Body purchaseData: GoogleSubPurchase): GoogleSubPurchase

    /**
     * The phone number is both a path segment and part of the body, so the two must agree.
     */
    @Headers("Content-Type: application/json")
    @POST("phones/purchase/{phone_number}")
    suspend fun purchasePhone(@Header("Authorization") token: String?, @Body purchaseData: PhoneNumberInfo, @Path("phone_number") phoneNumber: String): PhoneNumberInfo

    /**
     * Card tokens are made by the payment service behind the backend (what the Stripe SDK did on
     * the device): the card fields go in, and the token comes back under "id".
     */
    @Headers("Content-Type: application/json")
    @POST("/stripe/v1/tokens")
    suspend fun createCardToken(@Body card: Map<String, String>): JsonObject
}
