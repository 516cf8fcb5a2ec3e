/*
 * Retrofit endpoint declarations for device settings such as call forwarding, voicemail greetings,
 * spam filtering, account deletion, subscriptions and caller name. Retrofit generates the
 * implementation at runtime and turns each method's annotations into one HTTP request. Every
 * method takes an Authorization header value first and a Continuation2 last, typed with the result
 * the call yields. Most yield Response<NetworkResponse>, while getCallForward yields a bare
 * CallForwardingObj.
 */
package com.quadevan.app.data.userProfileData.network.api;

import com.quadevan.app.data.userProfileData.local.model.Survey;
import com.quadevan.app.data.userProfileData.network.api.requestModel.CallForwardingObj;
import com.quadevan.app.data.userProfileData.network.api.requestModel.UpdateSubscriptionObj;
import com.quadevan.app.utils.model.NetworkResponse;

import coroutines.Continuation2;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Most calls identify the device by a MAC address. Depending on the endpoint it is sent either as
 * a path segment or as the mac_address query parameter, so check which form each method uses
 * before calling it.
 */
public interface SettingsApi {

    /*Call Forwarding*/
    @GET("/getcallforward/{mac_address}")
    @Nullable
    Object getCallForward(
            @Header("Authorization") @NotNull String token,
            @Path("mac_address") @NotNull String username,
            @NotNull Continuation2<? super CallForwardingObj> result
    );

    /**
     * The forwarding number and the MAC address both travel in the path of a GET request, and
     * Retrofit URL-encodes path values by default. The parameter named username fills the
     * mac_address placeholder.
     */
    @GET("/setcallforward/{forwarding_number}/mac_address/{mac_address}")
    @Nullable
    Object setCallForwarding(
            @Header("Authorization") @NotNull String token,
            @Path("forwarding_number") @NotNull String fNumber,
            @Path("mac_address") @NotNull String username,
            @NotNull Continuation2<? super Response<NetworkResponse>> result
    );

    /**
     * Counterpart of setCallForwarding that sends only the MAC address path segment and no number.
     */
    @GET("/unsetcallforward/{mac_address}")
    @Nullable
    Object unsetCallForward(
            @Header("Authorization") @NotNull String token,
            @Path("mac_address") @NotNull String username,
            @NotNull Continuation2<? super Response<NetworkResponse>> result
    );

    /*Voice Messages*/
    @Multipart
    @POST("/vmgreeting/{mac_address}")
    @Nullable
    Object vmGreeting(
            @Header("Authorization") @NotNull String token,
            @Path("mac_address") @NotNull String deviceId,
            @Part @NotNull MultipartBody.Part file,
            @NotNull Continuation2<? super Response<NetworkResponse>> result
    );

    /*Spam Calling*/
    @GET("/setnospamfilter")
    @Nullable
    Object setSpamBlocking(
            @Header("Authorization") @Nullable String token,
            @Query("mac_address") @Nullable String deviceId,
            @NotNull Continuation2<? super Response<NetworkResponse>> result
    );

    /**
     * Unlike most methods here, token and deviceId are nullable. Retrofit leaves out a query
     * parameter whose value is null, so a null deviceId sends the request with no mac_address at
     * all.
     */
    @GET("/unsetnospamfilter")
    @Nullable
    Object unSetSpamBlocking(
            @Header("Authorization") @Nullable String token,
            @Query("mac_address") @Nullable String deviceId,
            @NotNull Continuation2<? super Response<NetworkResponse>> result
    );

    /*Hide data by category*/
    @GET("/dontshowall/{category}")
    @Nullable
    Object hideData(
            @Header("Authorization") @NotNull String token,
            @Path("category") @NotNull String category,
            @Query("mac_address") @NotNull String macAddress,
            @NotNull Continuation2<? super Response<NetworkResponse>> result
    );

    /*Delete account*/
    @GET("/user/delete")
    @Nullable
    Object deleteUser(
            @Header("Authorization") @NotNull String token,
            @Query("mac_address") @NotNull String macAddress,
            @NotNull Continuation2<? super Response<NetworkResponse>> continuation
    );

    /*Upgrade and cancel*/
    @Headers("Content-Type: application/json")
    @POST("/user/cancellationservey/")
    @Nullable
    Object sendCancellationSurvey(
            @Header("Authorization") @NotNull String token,
            @Body @NotNull Survey surveyModel,
            @NotNull Continuation2<? super Response<NetworkResponse>> continuation
    );

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     * Paths that start with a slash resolve from the host root instead, so the two styles reach
     * different URLs when the base URL has a path.
     */
    @Headers("Content-Type: application/json")
    @POST("upgradesubscription/")
    @Nullable
    Object upgradeSubscription(
            @Header("Authorization") @NotNull String token,
            @Body @NotNull UpdateSubscriptionObj subscriptionObj,
            @NotNull Continuation2<? super Response<NetworkResponse>> continuation
    );

    /**
     * Also resolved relative to the base URL. The subscription id fills the path and the MAC
     * address goes in the query string of a bodyless DELETE.
     */
    @DELETE("subscription/details/{id}/")
    @Nullable
    Object cancelSubscription(
            @Header("Authorization") @NotNull String token,
            @Path("id") @NotNull String id,
            @Query("mac_address") @NotNull String macAddress,
            @NotNull Continuation2<? super Response<NetworkResponse>> continuation
    );

    /*======Set Cname=====*/
    @Headers("Content-Type: application/json")
    @POST("/setcnam/{mac_address}")
    @Nullable
    Object setCname(
            @Header("Authorization") @NotNull String token,
            @Path("mac_address") @NotNull String macAddress,
            @Query("cnam") @Nullable String cname,
            @NotNull Continuation2<? super Response<NetworkResponse>> continuation
    );
}
