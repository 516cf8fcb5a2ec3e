/*
 * Declares the Retrofit eSIM endpoints. Each is authenticated by the Authorization header value
 * and called as a Kotlin suspend function through its trailing Continuation. The paths start with
 * a slash, so Retrofit resolves them against the host root and drops any path in the base URL.
 * Calls typed with Unit discard the response body, while the others decode JSON into the named
 * response types.
 */
package com.quadevan.app.data.eSimData.network.api;

import com.quadevan.app.data.eSimData.network.dto.AutoRechargeResponse;
import com.quadevan.app.data.eSimData.network.dto.ESIMUsageResponse;
import com.quadevan.app.data.eSimData.network.dto.ESimDetailsResponse;
import com.quadevan.app.data.eSimData.network.dto.ESimPlansResponse;
import com.quadevan.app.data.eSimData.network.dto.ESimProvisionResponse;
import com.quadevan.app.data.eSimData.network.dto.LocationInfo;
import com.quadevan.app.data.eSimData.network.requestModel.AutoRechargeRequest;
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ESimApi {
    @GET("/esim/details")
    Object getDetailsESim(@Header("Authorization") String token, Continuation<? super ESimDetailsResponse> continuation);


    @Headers("Content-Type: application/json")
    @POST("/esim/activate")
    Object activateESim(@Header("Authorization") String token, Continuation<? super Unit> continuation);

    @Headers("Content-Type: application/json")
    @POST("/esim/suspend")
    Object suspendESim(@Header("Authorization") String token, Continuation<? super Unit> continuation);

    @POST("/esim/delete")
    Object deleteESim(@Header("Authorization") String token, Continuation<? super Unit> continuation);



    @Headers("Content-Type: application/json")
    @POST("/esim/provision")
    Object provisionESim(@Header("Authorization") String token, Continuation<? super ESimProvisionResponse> continuation);

    /**
     * startDate and endDate are sent as query parameters exactly as given. A null value leaves
     * that parameter out of the URL.
     */
    @GET("/esim/usage")
    Object getUsageESim(
            @Header("Authorization") String token,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            Continuation<? super ESIMUsageResponse> continuation);

    /**
     * The request object is serialized as the JSON body by the client's converter.
     */
    @Headers("Content-Type: application/json")
    @POST("/esim/auto-recharge")
    Object autoRechargeESim(@Header("Authorization") String token, @Body() AutoRechargeRequest request, Continuation<? super AutoRechargeResponse> continuation);

    @GET("/esim/location")
    Object getLocationESim(@Header("Authorization") String token, Continuation<? super LocationInfo> continuation);


    /**
     * Shares its name with the usage call, but because it takes only the token it is a separate
     * overload, fetching plans from /esim/getplans.
     */
    @GET("/esim/getplans")
    Object getUsageESim(@Header("Authorization") String token, Continuation<? super ESimPlansResponse> continuation);



    /**
     * Posts the purchase details as JSON and decodes the reply into the same GoogleSubPurchase
     * type.
     */
    @Headers("Content-Type: application/json") // mark that json should be sent in the body
    @POST("/esim/googlesubscriptions")
    Object verifyGoogleESimPurchase(
            @Header("Authorization") String token,
            @Body GoogleSubPurchase purchaseRequest,
            Continuation<? super GoogleSubPurchase> continuation
    );

}
