package com.quadevan.app.data.userProfileData.network.api

import com.quadevan.app.data.userProfileData.local.model.Survey
import com.quadevan.app.data.userProfileData.network.api.requestModel.CallForwardingObj
import com.quadevan.app.data.userProfileData.network.api.requestModel.UpdateSubscriptionObj
import com.quadevan.app.utils.model.NetworkResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method is a suspend function. Path values are URL-encoded by
 * Retrofit before they are put into the path.
 */
interface SettingsApi {
    /*Call Forwarding*/
    @GET("/getcallforward/{mac_address}")
    suspend fun getCallForward(@Header("Authorization") token: String, @Path("mac_address") username: String): CallForwardingObj

    /**
     * A state change is sent as a GET. Both the forwarding number and the device id are path
     * segments, so their order in the URL must match the server route exactly.
     */
    @GET("/setcallforward/{forwarding_number}/mac_address/{mac_address}")
    suspend fun setCallForwarding(@Header("Authorization") token: String, @Path("forwarding_number") fNumber: String, @Path("mac_address") username: String): Response<NetworkResponse>

    /**
     * Takes only the device id. No forwarding number is needed to clear forwarding.
     */
    @GET("/unsetcallforward/{mac_address}")
    suspend fun unsetCallForward(@Header("Authorization") token: String, @Path("mac_address") username: String): Response<NetworkResponse>

    /*Voice Messages*/
    @Multipart
    @POST("/vmgreeting/{mac_address}")
    suspend fun vmGreeting(@Header("Authorization") token: String, @Path("mac_address") deviceId: String, @Part file: MultipartBody.Part): Response<NetworkResponse>

    /*Spam Calling*/
    @GET("/setnospamfilter")
    suspend fun setSpamBlocking(@Header("Authorization") token: String?, @Query("mac_address") deviceId: String?): Response<NetworkResponse>

    /**
     * The token and the device id are nullable here. Retrofit leaves a null header or query value
     * out of the request instead of sending an empty one.
     */
    @GET("/unsetnospamfilter")
    suspend fun unSetSpamBlocking(@Header("Authorization") token: String?, @Query("mac_address") deviceId: String?): Response<NetworkResponse>

    /*Hide data by category*/
    @GET("/dontshowall/{category}")
    suspend fun hideData(@Header("Authorization") token: String, @Path("category") category: String, @Query("mac_address") macAddress: String): Response<NetworkResponse>

    /*Delete account*/
    @GET("/user/delete")
    suspend fun deleteUser(@Header("Authorization") token: String, @Query("mac_address") macAddress: String): Response<NetworkResponse>

    /*Upgrade and cancel*/
    @Headers("Content-Type: application/json")
    @POST("/user/cancellationservey/")
    suspend fun sendCancellationSurvey(@Header("Authorization") token: String, @Body surveyModel: Survey): Response<NetworkResponse>

    /**
     * Unlike most routes in this interface, this path has no leading slash. Retrofit therefore
     * resolves it against the base URL's path rather than the host root, so a base URL with a path
     * prefix gives a different final URL here.
     */
    @Headers("Content-Type: application/json")
    @POST("upgradesubscription/")
    suspend fun upgradeSubscription(@Header("Authorization") token: String, @Body subscriptionObj: UpdateSubscriptionObj): Response<NetworkResponse>

    /**
     * This relative path is also resolved under the base URL's path. The trailing slash is part of
     * the route.
     */
    @DELETE("subscription/details/{id}/")
    suspend fun cancelSubscription(@Header("Authorization") token: String, @Path("id") id: String, @Query("mac_address") macAddress: String): Response<NetworkResponse>

    /*======Set Cname=====*/
    @Headers("Content-Type: application/json")
    @POST("/setcnam/{mac_address}")
    suspend fun setCname(@Header("Authorization") token: String, @Path("mac_address") macAddress: String, @Query("cnam") cname: String?): Response<NetworkResponse>
}
