/*
 * Performs account and settings changes for the signed-in user by calling the settings API and
 * copying successful results into the local DAOs and databases. Each public operation returns a
 * cold Flow, so nothing runs until it is collected. Each flow emits a loading value first, then a
 * success or error value. Subscription work, the survey and the call-forward read use
 * NetworkResources, and the other flows use NetworkResponse. Every request sends the token stored
 * in UserInfoDao and a per-install id from the "com.quadevan.store" preferences, and a random UUID
 * is saved there the first time a method needs one. Local state is changed only after the server
 * answers, so a failed call leaves the cached number, name, spam flag or stored data as it was.
 */
package com.quadevan.app.data.userProfileData.repository

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.util.Log
import app.billing.ConsentStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.data.userInfoData.network.api.UserInfoApi
import com.quadevan.app.data.userProfileData.local.model.Survey
import com.quadevan.app.data.userProfileData.network.api.SettingsApi
import com.quadevan.app.data.userProfileData.network.api.requestModel.UpdateSubscriptionObj
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.HttpException
import util.AppUtilityHelper
import java.io.IOException
import java.util.UUID

/**
 * Context is annotated as the application context, which every request uses to open the shared
 * preferences file. preferencesHelper is used only by deleteAccount to reset the login flags.
 */
class SettingsRepositoryImpl(
    @ApplicationContext val context: Context,
    val settingsApi: SettingsApi,
    private val userInfoApi: UserInfoApi,
    val userInfoDao: UserInfoDao,
    val userInfoDb: UserInfoDataBase,
    val communicationDb: CommunicationDataBase,
    private val chatMessagesDao: ChatMessagesDao,
    private val callLogsDao: CallLogsDao,
    private val voicemailsDao: VoicemailsDao,
    private var preferencesHelper: ConsentStore
) {

    /**
     * Sends the cancellation reason together with the token and install id. The id is created
     * before the token is checked, so even a call without a token leaves a saved UNIQUE_ID behind.
     * Any exception, whether from the network or from parsing, becomes one Error with its
     * localized message.
     */
    suspend fun cancelSubscription(reason: String): Flow<NetworkResources<Any?>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            val token = userInfoDao.getUserToken()
            val context = context
            // The UNIQUE_ID is created once per install and then reused by every request in this
            // class. It is stored in the "com.quadevan.store" file, so all methods must read that
            // same file and key to send a consistent id.
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }
            // A missing token ends the flow right after the error, so no request is made and
            // Loading(false) is not emitted.
            if (token == null) {
                emit(NetworkResources.Error("Authorization token is missing"))
                return@flow
            }
            val response = settingsApi.cancelSubscription(token, reason, uniqueId)
            // isSuccessful means a 2xx status. A 2xx with an empty body still emits Success(null),
            // which the Any? type allows.
            if (response.isSuccessful) {
                emit(NetworkResources.Success(response.body()))
            } else {
                emit(NetworkResources.Error(response.message()))
            }
        } catch (e: Exception) {
            emit(NetworkResources.Error(e.localizedMessage ?: "Unknown Error"))
        }
        emit(NetworkResources.Loading(false))
    }

    suspend fun upgradeSubscription(
        planName: String
    ): Flow<NetworkResources<Any>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            // Unlike cancelSubscription, the token is checked first, so a missing token returns
            // before the install id is read or created.
            val token = userInfoDao.getUserToken() ?: run {
                emit(NetworkResources.Error("Authorization token is missing"))
                return@flow
            }
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }

            // The plan name and install id go to the server as one request body object rather than
            // as separate parameters.
            val obj = UpdateSubscriptionObj(planName, uniqueId)
            val response = settingsApi.upgradeSubscription(token, obj)

            // Success needs a 2xx status with a non-null body. A 2xx with an empty body goes to
            // the error branch.
            if (response.isSuccessful && response.body() != null) {
                emit(NetworkResources.Success(response.body()!!))
            } else {
                // The error body stream is read once into a string here, and only that string is
                // parsed below.
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    // When the error body parses as a NetworkResponse, its failure text is shown.
                    // For example, {"failure":"Plan not found"} yields "Plan not found". A null
                    // failure field, or JSON that Gson rejects, yields "Upgrade failed: " plus the
                    // HTTP status message.
                    val failureResponse = Gson().fromJson(errorBody, NetworkResponse::class.java)
                    failureResponse.failure ?: "Upgrade failed: ${response.message()}"
                } catch (e: JsonSyntaxException) {
                    "Upgrade failed: ${response.message()}"
                }
                emit(NetworkResources.Error(errorMessage))
            }
        } catch (e: HttpException) {
            emit(NetworkResources.Error("HTTP error: ${e.message()}"))
        } catch (e: IOException) {
            emit(NetworkResources.Error("Network error: ${e.localizedMessage}"))
        } catch (e: Exception) {
            emit(NetworkResources.Error("Unknown error: ${e.localizedMessage}"))
        }
        emit(NetworkResources.Loading(false))
    }

    /**
     * Reads from the cache first. The server is asked only when the DAO holds no forward-to
     * number.
     */
    suspend fun getCallForwarding(): Flow<NetworkResources<String?>> = flow {
        emit(NetworkResources.Loading(true))
        // The token and install id are read outside the try, so exceptions thrown by these reads
        // are not turned into Error values by the handlers below.
        val token = userInfoDao.getUserToken()
        val context = context
        val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
        var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
        }
        try {
            val forwardedNum = userInfoDao.getUserCallForwardNum()
            if (forwardedNum == null) {
                if (token == null) {
                    return@flow
                }
                // getCallForward returns the body object directly instead of a Response, so
                // Retrofit reports a non-2xx status by throwing the HttpException caught below.
                val callForwardingObj = settingsApi.getCallForward(token, uniqueId)
                userInfoDao.updateUserForwardToNumber(callForwardingObj.forward)
                emit(NetworkResources.Loading(false))
                // The value emitted is read back from the DAO after the write, so the caller sees
                // what the cache now holds.
                emit(NetworkResources.Success(userInfoDao.getUserCallForwardNum()))
            } else {
                // Here Loading(false) comes before the result, which is the reverse of the order
                // used by cancelSubscription and upgradeSubscription.
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Success(forwardedNum))
            }
        } catch (e: HttpException) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.localizedMessage ?: "An error occurred"))
        } catch (e: IOException) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error("Network error. Check your internet connection."))
        }
    }

    /**
     * Returns the cached caller name. A NumberFormatException from the DAO read becomes null,
     * while any other exception reaches the caller.
     */
    suspend fun getUserCname(): String? {
        val cnMae = try {
            userInfoDao.getUserCname()
        } catch (e: NumberFormatException) {
            null
        }
        return cnMae
    }

    /**
     * Returns the cached spam-blocking flag. A NumberFormatException from the read becomes null,
     * and other exceptions propagate.
     */
    suspend fun getUserSpam(): Boolean? {
        val spam = try {
            userInfoDao.getUserSpamStatus()
        } catch (e: NumberFormatException) {
            null
        }
        return spam
    }


    /**
     * Sends the new forward-to number and, after a 2xx, stores it in the DAO. Later
     * getCallForwarding calls then return it from the cache without a request.
     */
    suspend fun setCallForwarding(newNumber: String): Flow<NetworkResponse> =
        flow {
            emit(NetworkResponse(isLoading = true))
            try {
                val token = userInfoDao.getUserToken()
                val context = context
                val sharedPreferences =
                    context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
                var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
                if (uniqueId == null) {
                    uniqueId = UUID.randomUUID().toString()
                    sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
                }
                // With no token the flow ends after only the loading value, with no success or
                // failure response.
                if (token == null) {
                    return@flow
                }
                val response =
                    settingsApi.setCallForwarding(token, newNumber, uniqueId)
                if (response.isSuccessful) {
                    userInfoDao.updateUserForwardToNumber(newNumber)
                    emit(NetworkResponse(success = true, code = response.code()))
                } else {
                    emit(
                        NetworkResponse(
                            failure = response.message(),
                            code = response.code()
                        )
                    )
                }
            } catch (e: HttpException) {
                // e.code() carries the HTTP status of the failed call, so the collector can tell,
                // for example, 401 from 500.
                emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
            } catch (e: IOException) {
                emit(NetworkResponse(failure = "Network error. Check your internet connection."))
            }
        }

    /**
     * On a 2xx the cached number is set to null, so the next getCallForwarding finds no cached
     * value and fetches it from the server again.
     */
    suspend fun unSetCallForwarding(): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))
        try {
            val token = userInfoDao.getUserToken()
            val context = context
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }
            if (token == null) {
                return@flow
            }
            val response = settingsApi.unsetCallForward(token, uniqueId)
            if (response.isSuccessful) {
                userInfoDao.updateUserForwardToNumber(null)
                emit(NetworkResponse(success = true, code = response.code()))
            } else {
                emit(
                    NetworkResponse(
                        failure = response.message(),
                        code = response.code()
                    )
                )
            }
        } catch (e: HttpException) {
            emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
        } catch (e: IOException) {
            emit(NetworkResponse(failure = "Network error. Check your internet connection."))
        }
    }

    /**
     * The new caller name is saved in the DAO only after a 2xx, and getUserCname reads that stored
     * value.
     */
    suspend fun uploadCname(newName: String): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))
        try {
            val token = userInfoDao.getUserToken()
            val context = context
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }
            if (token == null) {
                return@flow
            }
            val response = settingsApi.setCname(token, uniqueId, newName)
            if (response.isSuccessful) {
                userInfoDao.updateUserCname(newName)
                emit(NetworkResponse(success = true, code = response.code()))
            } else {
                emit(
                    NetworkResponse(
                        failure = response.message(),
                        code = response.code()
                    )
                )
            }
        } catch (e: HttpException) {
            emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
        } catch (e: IOException) {
            emit(NetworkResponse(failure = "Network error. Check your internet connection."))
        }
    }

    /**
     * Reads the current flag, calls the endpoint for the opposite state, and stores the negated
     * flag after a 2xx. For example, a stored true calls unSetSpamBlocking and then stores false.
     * If the call fails, the flag stays true, so a retry sends the same request again.
     */
    suspend fun toggleSpamBlocking(): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))
        try {
            val token = userInfoDao.getUserToken()
            val context = context
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }
            if (token == null) {
                return@flow
            }
            // The flag is used here as a non-null Boolean to pick the endpoint, while getUserSpam
            // treats the same read as possibly failing.
            val isSpamBlockingEnabled = userInfoDao.getUserSpamStatus()
            val response = if (isSpamBlockingEnabled) {
                settingsApi.unSetSpamBlocking(token, uniqueId)
            } else {
                settingsApi.setSpamBlocking(token, uniqueId)
            }
            if (response.isSuccessful) {
                userInfoDao.updateSpamBlockingStatus(!isSpamBlockingEnabled)
                emit(NetworkResponse(success = true, code = response.code()))
            } else {
                emit(
                    NetworkResponse(
                        failure = response.message(),
                        code = response.code()
                    )
                )
            }
        } catch (e: HttpException) {
            emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
        } catch (e: IOException) {
            emit(NetworkResponse(failure = "Network error. Check your internet connection."))
        }
    }

    /**
     * Uploads the greeting file part unchanged, and nothing is cached locally, so a success
     * response carries only the status code.
     */
    suspend fun uploadVmGreeting(filePart: MultipartBody.Part): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))
        try {
            val token = userInfoDao.getUserToken()
            val context = context
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }
            if (token == null) {
                return@flow
            }
            val response = settingsApi.vmGreeting(token, uniqueId, filePart)
            if (response.isSuccessful) {
                emit(
                    NetworkResponse(
                        success = true,
                        code = response.code()
                    )
                )
            } else {
                emit(
                    NetworkResponse(
                        failure = response.message(),
                        code = response.code()
                    )
                )
            }
        } catch (e: HttpException) {
            emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
        } catch (e: IOException) {
            emit(NetworkResponse(failure = "Network error. Check your internet connection."))
        }
    }

    /**
     * Works in a fixed order: the server deletion first, then the local wipe, then the preference
     * reset. This order means local data is removed only once the server has confirmed the
     * deletion.
     */
    suspend fun deleteAccount(): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))

        try {

            val token = userInfoDao.getUserToken()
            val context = context
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }

            // Delete User Account
            if (token == null) return@flow
            val response = settingsApi.deleteUser(token, uniqueId)

            // A non-2xx status returns before any local data is touched, so the local account and
            // data stay in place.
            if (!response.isSuccessful) {
                emit(NetworkResponse(failure = response.message(), code = response.code()))
                return@flow
            }

            // Clear local storage
            withContext(Dispatchers.IO) {
                userInfoDb.clearAllTables()
                communicationDb.clearAllTables()
            }

            // Reset preferences and log out
            try {
                preferencesHelper.saveBoolean("isUserLoggedIn", false)
                preferencesHelper.saveBoolean("isUserSubscribe", false)
                // The session and stored number are reset only when an AppUtilityHelper instance
                // exists. The login flags above are reset in every case.
                if (AppUtilityHelper.instance != null) {
                    AppUtilityHelper.clearSession()
                    savePhoneNumberToPreferences()
                }
            } catch (e: Exception) {
                Log.d("logoutFromUserProfile", "logoutFromUserProfile: ${e.message}")
            }

            // Account deleted successfully
            emit(NetworkResponse(failure = "", success = true, code = null, isLoading = false))

        } catch (e: HttpException) {
            emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
        } catch (e: IOException) {
            emit(NetworkResponse(failure = "Network error. Check your internet connection."))
        }
    }

    /**
     * Overwrites only the "number" key in the shared file. UNIQUE_ID is left in place, so the
     * install id survives account deletion. apply() writes the change to disk in the background.
     */
    private fun savePhoneNumberToPreferences() {
        val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
        sharedPreferences?.let {
            val editor = it.edit()
            editor.putString("number", "")
            editor.apply()
        }
    }

    suspend fun hideData(category: String): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))

        // As in getCallForwarding, the token and install id are read before the try, outside its
        // handlers.
        val token = userInfoDao.getUserToken()
        val context = context
        val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
        var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
        }

        try {
            if (token == null) {
                emit(NetworkResponse(failure = "Token error."))
                return@flow
            }

            // The server is asked to hide the category first, and local rows are deleted only
            // after a 2xx.
            val response = settingsApi.hideData(token, category, uniqueId)
            if (!response.isSuccessful) {
                emit(NetworkResponse(failure = response.message(), code = response.code()))
                return@flow
            }

            // Delete the hidden category from the local db
            when (category) {
                "voicemail" -> {
                    voicemailsDao.deleteVoicemails()
                }

                "allData" -> withContext(Dispatchers.IO) { communicationDb.clearAllTables() }
                "messages" -> {
                    chatMessagesDao.deleteMessages()
                    chatMessagesDao.deleteChats()
                }

                "calls" -> callLogsDao.deleteCallLogs()
                else -> throw IllegalArgumentException("Unknown category: $category")
            }
            emit(NetworkResponse(success = true, code = response.code()))

        } catch (e: HttpException) {
            emit(NetworkResponse(failure = e.localizedMessage, code = e.code()))
        } catch (e: IOException) {
            emit(NetworkResponse(failure = "Network error. Check your internet connection."))
        } catch (e: Exception) {
            emit(NetworkResponse(failure = "An unexpected error occurred: ${e.localizedMessage}"))
        }
    }

    /**
     * Sends the cancellation survey. Loading(false) is emitted last on every path, including the
     * missing-token path, because that branch does not return early.
     */
    suspend fun sendCancellationSurvey(survey: Survey): Flow<NetworkResources<Any?>> = flow {
        emit(NetworkResources.Loading(true))

        try {
            val token = userInfoDao.getUserToken()
            val context = context
            val sharedPreferences = context.getSharedPreferences("com.quadevan.store", MODE_PRIVATE)
            var uniqueId = sharedPreferences.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("UNIQUE_ID", uniqueId).apply()
            }

            if (token == null) {
                emit(NetworkResources.Error("Authorization token missing"))
            } else {
                // The caller's survey is copied with the device id filled in, so any mac_address the
                // caller set is replaced.
                val surveyWithUniqueId = survey.copy(mac_address = uniqueId)

                val response = settingsApi.sendCancellationSurvey(token, surveyWithUniqueId)

                if (response.isSuccessful) {
                    emit(NetworkResources.Success(response.body()!!))
                } else {
                    // The error shown is the raw error body text rather than a parsed failure
                    // field, unlike upgradeSubscription.
                    emit(NetworkResources.Error(response.errorBody()?.string() ?: "Unknown Error"))
                }
            }
        } catch (e: Exception) {
            // The exception message is used with no prefix, so network, HTTP and null-body
            // failures all look alike to the caller.
            emit(NetworkResources.Error(e.message ?: "Unknown Error"))
        }

        emit(NetworkResources.Loading(false))
    }
}
