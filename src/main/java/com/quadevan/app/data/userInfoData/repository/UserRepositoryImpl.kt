package com.quadevan.app.data.userInfoData.repository

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.gson.Gson
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.data.userInfoData.network.api.model.UserLoginInfo
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import app.billing.AppUtils
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class UserRepositoryImpl {
    fun signInUser(userName: String, password: String, isSignUp: Boolean = false): Flow<NetworkResources<UserInfoEntity>> = flow {
        emit(NetworkResources.Loading(isLoading = true)) // Start loading state
        // Only the login request itself is guarded; failures there end the flow
        val userInfoDto = try {
            // Prepare user login information
            val user = UserLoginInfo(
                userName = userName,
                password = password,
                deviceId = AppUtils.getUniqueId(context),
                deviceInfo = AppUtils.getDeviceInfo()
            )

            // Call API to perform login
            userInfoApi.userLogin(user)
        } catch (e: HttpException) {
            e.printStackTrace() // Log stack trace for debugging
            // The error body can be read only once and may be absent, so a null here falls through
            // to the default message.
            val errorResponse = e.response()?.errorBody()?.string()
            var errorMessage = "An error occurred!"
            try {
                val gson = Gson()
                // A null or non-matching body leaves errorMessage at its default; parse failures
                // are swallowed by the empty catch.
                val failureResponse = gson.fromJson(errorResponse, NetworkResponse::class.java)
                errorMessage = failureResponse?.failure ?: errorMessage
            } catch (e: Exception) {
            }
            Log.d("Error", "signInUser: $errorMessage")
            // Loading is cleared before the error so observers stop any progress indicator first.
            emit(NetworkResources.Loading(isLoading = false)) // End loading state
            emit(NetworkResources.Error(errorMessage))
            return@flow
        } catch (e: IOException) {
            e.printStackTrace() // Log stack trace for debugging
            emit(NetworkResources.Loading(isLoading = false)) // End loading state
            emit(NetworkResources.Error(e.message ?: "An error occurred!")) // Emit error state
            return@flow
        } catch (e: Exception) {
            e.printStackTrace() // Log stack trace for debugging
            emit(NetworkResources.Loading(isLoading = false)) // End loading state
            emit(NetworkResources.Error(e.message ?: "An error occurred!")) // Emit error state
            return@flow
        }

        // Convert DTO to Entity and store in local database
        val userInfoEntity = userInfoMapper.fromDtoToEntity(userInfoDto)
        // This insert runs outside the try, so a storage failure ends the flow with an exception,
        // not an Error emission.
        userInfoDao.insertUserInfo(userInfoEntity) // Insert user info into local storage

        // Check for active subscription only if it's not a signup
        if (isSignUp.not()) { // If it's not a sign-up
            // Collecting here suspends sign-in until the subscription flow completes, so the FCM
            // and login-flag steps wait for it.
            getActiveSubscription().collect { result ->
                when (result) {
                    is NetworkResources.Success -> {
                        // Subscription retrieved successfully
                    }

                    is NetworkResources.Error -> {
                        val errorMessage    = result.message ?: "Failed to retrieve subscription status"
                        Log.d("TAG", "signInUser: subscription not found$errorMessage")
                        // Only this exact server message triggers tracking and an emitted error;
                        // any other subscription error is logged and otherwise ignored.
                        if (errorMessage == "No active subscription found") {
                            // Track the missing subscription when Adjust is enabled
                            Adjust.isEnabled(context) { isEnabled ->
                                if (isEnabled) Adjust.trackEvent(AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"))
                            }
                            // The flow keeps going after this error, so collectors may still
                            // receive the FCM steps and a later Success.
                            emit(NetworkResources.Error("No active subscription found"))
                        }
                    }

                    is NetworkResources.Loading -> {
                        // Handle subscription loading state if needed
                        Log.d("TAG", "signInUser: Loading subscription data")
                    }
                }
            }
        }

        // Get the FCM token and handle possible errors
        val fcmToken = getCurrentFcmToken()
        // The user row is already stored locally at this point, but the login flag below is not
        // saved when the token is missing.
        if (fcmToken == null) {
            emit(NetworkResources.Error("Failed to retrieve FCM token.")) // Emit error if token is null
            return@flow // Exit the flow
        }

        // Post FCM token to server
        postFcmToken(fcmToken)

        // Store login status
        preferencesHelper.saveBoolean(
            "isUserLoggedIn",
            true
        )

        // Loading is cleared first, then an empty-message Error, then Success; collectors see all
        // three in that order.
        emit(NetworkResources.Loading(isLoading = false)) // End loading state
        emit(NetworkResources.Error(message = ""))
        emit(NetworkResources.Success(userInfoEntity))
    }

}
