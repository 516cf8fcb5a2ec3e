/*
 * Runs one sign-up request and reports its progress to a flow collector as NetworkResources
 * states. It first emits Loading(true), then builds the request with the email doubling as
 * username and with device details from AppUtils, and calls the repository's userInfoApi. A caught
 * exception ends the call after an error message and Loading(false). On success the DTO is mapped
 * to a UserInfoEntity through the repository's mapper, an Adjust event may be tracked, and the
 * entity is emitted last as Success.
 */
package com.quadevan.app.data.userInfoData.repository

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.gson.Gson
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.data.userInfoData.network.api.dto.UserInfoDto
import com.quadevan.app.data.userInfoData.network.api.model.UserSignUpInfo
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResources.Error
import com.quadevan.app.utils.model.NetworkResources.Loading
import com.quadevan.app.utils.model.NetworkResources.Success
import com.quadevan.app.utils.model.NetworkResponse
import app.billing.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import retrofit2.HttpException

class SignUpUserFlow(
    private val email: String,
    private val firstName: String,
    private val lastName: String,
    private val password: String,
    private val repository: UserRepositoryImpl
) {
    suspend fun emitStates(collector: FlowCollector<NetworkResources<UserInfoEntity?>>) {
        val defaultErrorMsg = "An error occurred!"
        collector.emit(Loading(true))
        val userInfoDto: UserInfoDto
        try {
            val userSingUpInfoData = UserSignUpInfo(
                email = email,
                first_name = firstName,
                last_name = lastName,
                username = email,
                password = password,
                mac_address = AppUtils.getUniqueId(repository.context) ?: "",
                device_type = AppUtils.getDeviceInfo()
            )
            // Only the request building and this call sit inside the try, so exceptions from
            // mapping or tracking below propagate to the caller instead of becoming Error states.
            userInfoDto = repository.userInfoApi.userSignup(userSingUpInfoData)
        } catch (error: HttpException) {
            error.printStackTrace()
            var errorMsg = defaultErrorMsg
            // The error body is read once; if Gson can parse it as a NetworkResponse with a
            // non-null failure, that text replaces the default message.
            val responseBodyError = error.response()?.errorBody()?.string()
            try {
                Gson().fromJson(responseBodyError, NetworkResponse::class.java)?.let {
                    it.failure?.let { failure -> errorMsg = failure }
                }
            } catch (itError: Exception) {
                // An unreadable error body keeps the default message
            }
            // This branch clears loading before the error, while the two branches below emit the
            // error first.
            collector.emit(Loading(false))
            collector.emit(Error(errorMsg))
            return
        } catch (error: IOException) {
            error.printStackTrace()
            // Network I/O failures reuse the exception message and fall back to the default only
            // when it is null.
            val errorMsg = error.message ?: defaultErrorMsg
            collector.emit(Error(errorMsg))
            collector.emit(Loading(false))
            return
        } catch (error: Exception) {
            error.printStackTrace()
            val errorMsg = error.message ?: defaultErrorMsg
            collector.emit(Error(errorMsg))
            collector.emit(Loading(false))
            return
        }
        val mappedUserInfoEntity: UserInfoEntity = repository.userInfoMapper.fromDtoToEntity(userInfoDto)

        // Tracks the sign-up event once Adjust reports that it is enabled
        Adjust.isEnabled(repository.context) { isEnabled ->
            if (isEnabled) {
                Adjust.trackEvent(AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"))
            }
        }

        collector.emit(Loading(false))
        collector.emit(Error(""))
        collector.emit(Success(mappedUserInfoEntity))

    }

}
