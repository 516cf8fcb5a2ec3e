/*
 * Retrofit interface for the call-log endpoints, where each suspend method takes a trailing
 * Continuation. Every call sends the caller's Authorization header and names the device by MAC
 * address, as a query parameter on the GETs and as a path segment on the POST. The three GETs
 * decode the response into CallLogsDto; hideCall posts a single CallLogsEntity.
 */
package com.quadevan.app.data.communicationData.callLogsData.network.api;

import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity;
import com.quadevan.app.data.communicationData.callLogsData.network.dto.CallLogsDto;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CallLogsApi {
   @GET("newcalllog")
   @Nullable
   Object getNewCallLogs(@NotNull @Header("Authorization") String authorization, @NotNull @Query("mac_address") String macAddress, @NotNull Continuation<? super CallLogsDto> continuation);

   @GET("calllog")
   @Nullable
   Object getAllCallLogs(@NotNull @Header("Authorization") String authorization, @NotNull @Query("mac_address") String macAddress, @NotNull Continuation<? super CallLogsDto> continuation);

   /**
    * Both bounds are substituted into the path, e.g. from "a" and to "b" give "calllog/a/to/b/",
    * with the trailing slash kept.
    */
   @GET("calllog/{from}/to/{to}/")
   @Nullable
   Object getLatestCallLogs(@NotNull @Header("Authorization") String authorization, @NotNull @Path("from") String from, @NotNull @Path("to") String to, @NotNull @Query("mac_address") String macAddress, @NotNull Continuation<? super CallLogsDto> continuation);

   /**
    * The Content-Type header is fixed here, and the converter serializes the callLog argument as
    * the JSON body.
    */
   @Headers("Content-Type: application/json")
   @POST("hidecalls/{mac_address}")
   @Nullable
   Object hideCall(@NotNull @Header("Authorization") String authorization, @NotNull @Path("mac_address") String macAddress, @NotNull @Body CallLogsEntity callLog, @NotNull Continuation<? super Response<Unit>> continuation);
}
