/*
 * Keeps the signed-in user's account state in step across a backend, local DAOs and two databases,
 * shared preferences and Firebase messaging. Sign-up, password sign-in and sign-in with a Google
 * token each follow the same path. They call the backend, map the reply into a UserInfoEntity,
 * store it, run getActiveSubscription and post the FCM token. Logout runs the reverse: it removes
 * the device's FCM registration first, then wipes local tables and flags. Many calls send the
 * stored user token plus a device id kept under UNIQUE_ID in the "com.quadevan.store" preferences,
 * which is created the first time it is needed. The account operations report to callers as cold
 * flows of Loading, Error and Success items rather than thrown exceptions.
 */
package com.quadevan.app.data.userInfoData.repository

import android.content.Context
import android.util.Log
import app.billing.ConsentStore
import app.billing.PurchaseAcknowledger
import app.billing.SubscriptionBilling
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.eSimData.network.api.ESimApi
import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.data.userInfoData.mapper.UserInfoMapper
import com.quadevan.app.data.userInfoData.mapper.UserSubscriptionMapper
import com.quadevan.app.data.userInfoData.network.api.UserInfoApi
import com.quadevan.app.data.userInfoData.network.api.model.FcmModel
import com.quadevan.app.data.userInfoData.network.api.model.UserLoginInfo
import com.quadevan.app.data.userInfoData.network.api.model.UserSignUpInfo
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import util.AppUtilityHelper
import app.billing.AppUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume

/**
 * Local state comes from the DAOs and the user and communication databases, and remote calls go
 * through the user and eSim APIs. ConsentStore holds the boolean login and subscription flags, and
 * the billing component answers price lookups.
 */
class UserRepositoryImpl(@ApplicationContext val context: Context,
                         val userInfoDao: UserInfoDao,
                         private val userActiveSubscriptionDao: UserActiveSubscriptionDao,
                         val userInfoDataBase: UserInfoDataBase,
                         val userCommunicationDataBase: CommunicationDataBase,
                         val userInfoApi: UserInfoApi,
                         var preferencesHelper: ConsentStore,
                         private var helper: AppUtilityHelper,
                         private val billingManager: SubscriptionBilling,
                         val billingSubscriptionManager: PurchaseAcknowledger,
                         private val eSimApi: ESimApi
) {
    /**
     * Converts the sign-up, login and Google verification replies into the UserInfoEntity rows
     * stored through userInfoDao.
     */
    val userInfoMapper = UserInfoMapper()
    /**
     * Turns the active-subscription reply list into entities; getActiveSubscription then prices,
     * stores and returns only the first one.
     */
    private val userActiveSubscriptionMapper = UserSubscriptionMapper()


    /**
     * Retrieves the current FCM token, or null if it can't be fetched.
     */
    suspend fun getCurrentFcmToken(): String? {
        return try {
            // await() suspends on the Firebase Task until a token is issued. Any failure becomes
            // null, so each caller decides whether a missing token is fatal: signInUser stops,
            // while signUpUser only skips posting.
            FirebaseMessaging.getInstance().token.await() // Get the FCM token
        } catch (exception: Exception) {
            Log.e("App", "Failed to retrieve FCM token.", exception)
            null // Return null if there's an error
        }
    }
    /**
     * Bridges the callback-based product query into a suspend call that resumes when the callback
     * fires. A returned product contributes to the map only if it has at least one offer with at
     * least one pricing phase; that first phase's formatted price and currency are keyed by
     * productId. Other products are absent from the map, so callers must handle a null lookup.
     */
    private suspend fun getSubscriptionPricesFromBilling(productIds: List<String>): Map<String, BillingPriceInfo> =
        suspendCancellableCoroutine { continuation ->
            val prices = mutableMapOf<String, BillingPriceInfo>()

            // Collects the reported prices per product and resumes with them
            billingManager.queryProductDetails(productIds) { productDetailsList ->
                productDetailsList.forEach { details ->
                    val pricingPhase = details.subscriptionOfferDetails?.firstOrNull()
                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                    if (pricingPhase != null) {
                        prices[details.productId] =
                            BillingPriceInfo(pricingPhase.formattedPrice, pricingPhase.priceCurrencyCode)
                    }
                }
                continuation.resume(prices)
            }
        }
    /**
     * Posts the given FCM token to the backend for the signed-in user.
     */
    suspend fun postFcmToken(token: String) {
        // A null user token makes the whole call a silent no-op; no device id is created and
        // nothing is sent.
        val userToken = userInfoDao.getUserToken()
        Log.d("CoreRepositoryImpl", "updateFcmToken: hasToken=${userToken != null} ")

        if (userToken != null) {
            val sharedPref = context.getSharedPreferences(
                "com.quadevan.store", Context.MODE_PRIVATE)
            // The device id is created once and then reused. The first reader that finds no
            // UNIQUE_ID stores a random UUID, and every later read in this class gets the same
            // value. As a result, postFcm, updateFcm, deleteFcm and the other requests all receive
            // one id for this install.
            var deviceId = sharedPref.getString("UNIQUE_ID", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
            }
            val fcmModel = FcmModel(token, deviceId)
            // Network and HTTP failures are printed and swallowed, so callers such as signInUser
            // carry on as if the token had been posted.
            try {
                userInfoApi.postFcm(userToken, fcmModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates the FCM token on the backend.
     */
    suspend fun updateFcmToken(fcmToken : String) {
        // Unlike postFcmToken, this moves itself onto Dispatchers.IO and calls updateFcm, which
        // also takes the device id as a separate argument.
        withContext(Dispatchers.IO) {
            val userToken = userInfoDao.getUserToken()
            if (userToken != null) {
                val sharedPref = context.getSharedPreferences(
                    "com.quadevan.store", Context.MODE_PRIVATE)
                var deviceId = sharedPref.getString("UNIQUE_ID", null)
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString()
                    sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
                }
                val fcmModel = FcmModel(fcmToken, deviceId)
                try {
                    userInfoApi.updateFcm(userToken, deviceId, fcmModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Deletes the appImages folder under the app's private files directory and returns whether the
     * folder itself was removed; a missing folder returns false.
     */
    fun deleteAppImageFolder(context: Context): Boolean {

        val folder = File(context.filesDir, "appImages")

        if (folder.exists() && folder.isDirectory) {

            // Only direct children are deleted. File.delete fails on a child that is a non-empty
            // directory, which leaves the folder non-empty, so the final delete then returns
            // false. listFiles returns null on an I/O error, and the loop is then skipped.
            folder.listFiles()?.forEach { file ->
                if (file.exists()) {
                    val isFileDeleted = file.delete()
                    if (!isFileDeleted) {
                        Log.e("DeleteFolder", "Failed to delete file: ${file.absolutePath}")
                    }
                }
            }


            val isFolderDeleted = folder.delete()
            if (isFolderDeleted) {
                Log.d("DeleteFolder", "Successfully deleted folder: ${folder.absolutePath}")
            } else {
                Log.e("DeleteFolder", "Failed to delete folder: ${folder.absolutePath}")
            }
            return isFolderDeleted
        } else {
            Log.e("DeleteFolder", "Folder does not exist: ${folder.absolutePath}")
            return false
        }
    }

    /**
     * Returns only the locally stored row, with no network call.
     */
    suspend fun getUserInfo(): UserInfoEntity? = userInfoDao.getAllUserInfo()

    suspend fun logoutFromOnboarding(): Flow<NetworkResponse> = flow {
        // Loading is emitted first. With a null user token, the flow then emits a failure,
        // followed by a separate not-loading item, and stops.
        emit(NetworkResponse(isLoading = true))
        val userToken = userInfoDao.getUserToken()
        val sharedPref = context.getSharedPreferences(
            "com.quadevan.store", Context.MODE_PRIVATE
        )
        var deviceId = sharedPref.getString("UNIQUE_ID", null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
        }
        if (userToken == null) {
            emit(NetworkResponse(failure = "Error getting internal info!"))
            emit(NetworkResponse(isLoading = false))
            return@flow
        }
        try {
            Log.d("TAG", "logoutFromOnboarding: --------------->>>>>")
            // The remote FCM registration is removed before any local data. If this call throws,
            // the catch blocks run and no table or flag is cleared, so the local sign-in state
            // stays intact.
            userInfoApi.deleteFcm(userToken, deviceId)
            // Local wiping runs on the IO dispatcher. The DAO deletes come first, then every table
            // of both the user and the communication databases.
            withContext(Dispatchers.IO) {
                userInfoDao.deleteAllUserInfo()
                userActiveSubscriptionDao.deleteSubscriptionById()
                userInfoDataBase.clearAllTables()
                userCommunicationDataBase.clearAllTables()
            }
            // Onboarding logout resets only isUserLoggedIn; profile logout also resets the
            // subscription flag, the configured flag and the session.
            preferencesHelper.saveBoolean("isUserLoggedIn", false)
            emit(NetworkResponse(failure = "", success = true, code = null, isLoading = false))
        } catch (e: HttpException) {
            Log.d("TAG", "logoutFromOnboarding: HttpException")
            e.printStackTrace()
            // The error body is read as a string once and parsed by Gson into NetworkResponse. A
            // null or malformed body produces no NetworkResponse, and the generic message is used
            // instead.
            val errorBody = e.response()?.errorBody()?.string()
            val networkResponse = try {
                Gson().fromJson(errorBody, NetworkResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            // The HTTP status code travels with the failure, so collectors can tell server
            // rejections apart from the network and unexpected errors below, which carry a null
            // code.
            emit(NetworkResponse(
                failure = networkResponse?.failure ?: "An error occurred!",
                success = false,
                code = e.code(),
                isLoading = false
            ))
        } catch (e: IOException) {
            Log.d("TAG", "logoutFromOnboarding: IOException")
            e.printStackTrace()
            emit(NetworkResponse(failure = e.message ?: "An error occurred!", success = false, code = null, isLoading = false))
        } catch (e: Exception) {
            Log.d("TAG", "logoutFromOnboarding: Exception")
            e.printStackTrace()
            emit(NetworkResponse(failure = e.message ?: "An error occurred!", success = false, code = null, isLoading = false))
        }
    }

    suspend fun logoutFromUserProfile(): Flow<NetworkResponse> = flow {
        emit(NetworkResponse(isLoading = true))
        val userToken = userInfoDao.getUserToken()
        val sharedPref = context.getSharedPreferences(
            "com.quadevan.store", Context.MODE_PRIVATE
        )
        var deviceId = sharedPref.getString("UNIQUE_ID", null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
        }
        if (userToken == null) {
            emit(NetworkResponse(failure = "Error getting internal info!"))
            emit(NetworkResponse(isLoading = false))
            return@flow
        }
        try {
            Log.d("logoutFromUserProfile", "logoutFromOnboarding: --------------->>>>>")
            userInfoApi.deleteFcm(userToken, deviceId)
            withContext(Dispatchers.IO) {
                userInfoDao.deleteAllUserInfo()
                userActiveSubscriptionDao.deleteSubscriptionById()
                userInfoDataBase.clearAllTables()
                userCommunicationDataBase.clearAllTables()
            }
            // The clean-up after the table wipe has its own try. A failure here, including in the
            // eSim suspend request, is only logged, and the flow still reports success.
            try {
                preferencesHelper.saveBoolean("isUserLoggedIn", false)
                preferencesHelper.saveBoolean("isUserSubscribe", false)
                setLinphoneConfigured(context)
                // The session helper is cleared only when an instance exists.
                if (AppUtilityHelper.instance != null) {
                    AppUtilityHelper.clearSession()
                }
                // The token used here was read before the tables were cleared, because the DAO can
                // no longer supply it at this point.
                eSimApi.suspendESim(userToken)
            } catch (ex: Exception) {
                Log.e("logoutFromUserProfile", "logoutFromUserProfile: ${ex.message}")
            }
            emit(NetworkResponse(failure = "", success = true, code = null, isLoading = false))
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorBody = e.response()?.errorBody()?.string()
            val networkResponse = try {
                Gson().fromJson(errorBody, NetworkResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            emit(NetworkResponse(
                failure = networkResponse?.failure ?: "An error occurred!",
                success = false,
                code = e.code(),
                isLoading = false
            ))
        } catch (e: IOException) {
            e.printStackTrace()
            emit(NetworkResponse(failure = e.message ?: "An error occurred!", success = false, code = null, isLoading = false))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(NetworkResponse(failure = e.message ?: "An error occurred!", success = false, code = null, isLoading = false))
        }
    }

    /**
     * Writes isConfigured = false into the separate linphone_prefs file, so any reader of that
     * flag sees an unconfigured state after logout.
     */
    private fun setLinphoneConfigured(context: Context) {
        val preferences = context.getSharedPreferences(
            "linphone_prefs",
            Context.MODE_PRIVATE
        )
        val editor = preferences.edit()
        editor.putBoolean("isConfigured", false)
        editor.apply()
    }

    /**
     * Signs up a new user, registers the FCM token and loads the active subscription.
     */
    suspend fun signUpUser(
        fullName: String,
        phoneNumber: String,
        email: String,
        password: String
    ): Flow<NetworkResources<UserInfoEntity>> = flow {
        emit(NetworkResources.Loading(isLoading = true))
        // One try guards the device-id setup, the sign-up request, mapping, storage and the
        // subscription lookup. For a full name "X Y Z", the request sends first_name "X" and
        // last_name "Y Z"; a name without a space sends an empty last name.
        try {
            val sharedPref = context.getSharedPreferences(
                "com.quadevan.store", Context.MODE_PRIVATE)
            var deviceId = sharedPref.getString("UNIQUE_ID", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
            }
            // The full name is split at its first space into first and last name.
            val signUpDto = userInfoApi.userSignup(
                UserSignUpInfo(
                    username = phoneNumber,
                    first_name = fullName.substringBefore(' '),
                    last_name = fullName.substringAfter(' ', ""),
                    email = email,
                    password = password,
                    mac_address = deviceId,
                    device_type = AppUtils.getDeviceInfo()))
            // The user row is stored before the subscription lookup, so it stays saved even if
            // that lookup reports an error.
            val userInfoEntity = userInfoMapper.fromDtoToEntity(signUpDto)
            userInfoDao.insertUserInfo(userInfoEntity)
            // A null FCM token only skips posting; sign-up does not fail on it.
            getCurrentFcmToken()?.let { postFcmToken(it) }
            // Subscription results are translated rather than passed through. Its Loading items
            // are forwarded, and its Success becomes Loading(false) plus a Success carrying the
            // new user entity. Its Error items become Errors of this flow, including the
            // empty-message Error it emits just before Success, which arrives here as Error("").
            // Lookup failures come as items, not exceptions, so they never reach the catch blocks
            // below.
            getActiveSubscription().collect { response ->
                when (response) {
                    is NetworkResources.Loading -> {
                        emit(NetworkResources.Loading(isLoading = response.isLoading))
                    }
                    is NetworkResources.Success -> {
                        emit(NetworkResources.Loading(isLoading = false))
                        emit(NetworkResources.Success(data = userInfoEntity))
                    }
                    is NetworkResources.Error -> {
                        emit(NetworkResources.Error(message = response.message ?: "An error occurred!"))
                    }
                }
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorBody = e.response()?.errorBody()?.string()
            val networkResponse = try {
                Gson().fromJson(errorBody, NetworkResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            val message = networkResponse?.failure ?: "An error occurred!"
            // In these catch paths, Error is emitted before Loading(false), the reverse of
            // signInUser's order.
            emit(NetworkResources.Error(message = message))
            emit(NetworkResources.Loading(isLoading = false))
        } catch (e: IOException) {
            e.printStackTrace()
            emit(NetworkResources.Error(message = e.message ?: "An error occurred!"))
            emit(NetworkResources.Loading(isLoading = false))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(NetworkResources.Error(message = e.message ?: "An error occurred!"))
            emit(NetworkResources.Loading(isLoading = false))
        }
    }

    /**
     * Signs in with a username and password; isSignUp = true skips the subscription check. On full
     * success, the collector sees Loading(true), possibly a missing-subscription Error, then
     * Loading(false), Error("") and Success, in that order.
     */
    fun signInUser(userName: String, password: String, isSignUp: Boolean = false): Flow<NetworkResources<UserInfoEntity>> = flow {
        emit(NetworkResources.Loading(isLoading = true)) // Start loading state
        // Only the login request itself is guarded; failures there end the flow
        val userInfoDto = try {
            // Prepare user login information
            val user = UserLoginInfo(
                username = userName,
                password = password,
                mac_address = AppUtils.getUniqueId(context) ?: "",
                device_type = AppUtils.getDeviceInfo()
            )

            // Call API to perform login
            userInfoApi.userLogin(user)
        } catch (e: HttpException) {
            e.printStackTrace() // Log stack trace for debugging
            val errorResponse = e.response()?.errorBody()?.string()
            // Starts as the generic text and is replaced only when the body parses into a
            // NetworkResponse with a non-null failure. Parse exceptions are ignored.
            var errorMessage = "An error occurred!"
            try {
                val gson = Gson()
                val failureResponse = gson.fromJson(errorResponse, NetworkResponse::class.java)
                errorMessage = failureResponse?.failure ?: errorMessage
            } catch (e: Exception) {
            }
            Log.d("Error", "signInUser: $errorMessage")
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
        userInfoDao.insertUserInfo(userInfoEntity) // Insert user info into local storage

        // Check for active subscription only if it's not a signup
        if (isSignUp.not()) { // If it's not a sign-up
            // The lookup's Loading and Success items are not forwarded. It still stores the
            // subscription row and may set isUserSubscribe as side effects.
            getActiveSubscription().collect { result ->
                when (result) {
                    is NetworkResources.Success -> {
                        // Subscription retrieved successfully
                    }

                    is NetworkResources.Error -> {
                        val errorMessage    = result.message ?: "Failed to retrieve subscription status"
                        Log.d("TAG", "signInUser: subscription not found$errorMessage")
                        // Only this exact text, produced by getActiveSubscription for an empty
                        // reply, is surfaced to the collector; any other lookup error is only
                        // logged. Sign-in continues in both cases.
                        if (errorMessage == "No active subscription found") {
                            // Track the missing subscription when Adjust is enabled
                            Adjust.isEnabled(context) { isEnabled ->
                                if (isEnabled) Adjust.trackEvent(AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"))
                            }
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
        // A missing FCM token ends the flow with an Error. By then the user row is already stored,
        // but isUserLoggedIn is not set and Loading(false) is not emitted.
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

        emit(NetworkResources.Loading(isLoading = false)) // End loading state
        // An empty-message Error precedes Success, the same sequence used by the Google sign-in
        // and subscription flows.
        emit(NetworkResources.Error(message = ""))
        emit(NetworkResources.Success(userInfoEntity))
    }

    suspend fun signInWithGoogleUser(
        googleToken: String
    ): Flow<NetworkResources<UserInfoEntity>> = flow {
        emit(NetworkResources.Loading(isLoading = true))
        // The try either yields the verification reply or emits a failure and returns from the
        // flow. Only the device-id setup and the verification request are guarded here.
        val signInDto = try {
            val sharedPref = context.getSharedPreferences(
                "com.quadevan.store", Context.MODE_PRIVATE)
            var deviceId = sharedPref.getString("UNIQUE_ID", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
            }
            userInfoApi.googleVerificationAccount(token = googleToken, deviceId)
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorBody = e.response()?.errorBody()?.string()
            val networkResponse = try {
                Gson().fromJson(errorBody, NetworkResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            val message = networkResponse?.failure ?: "An error occurred!"
            emit(NetworkResources.Error(message = message))
            emit(NetworkResources.Loading(isLoading = false))
            return@flow
        } catch (e: IOException) {
            e.printStackTrace()
            emit(NetworkResources.Error(message = e.message ?: "An error occurred!"))
            emit(NetworkResources.Loading(isLoading = false))
            return@flow
        } catch (e: Exception) {
            e.printStackTrace()
            emit(NetworkResources.Error(message = e.message ?: "An error occurred!"))
            emit(NetworkResources.Loading(isLoading = false))
            return@flow
        }
        val userInfoEntity = userInfoMapper.fromDtoToEntity(signInDto)
        userInfoDao.insertUserInfo(userInfoEntity)
        // Collected only for its side effects, the stored subscription row and the isUserSubscribe
        // flag. Every result, including no subscription, is ignored, and sign-in proceeds.
        getActiveSubscription().collect { response ->
            when (response) {
                is NetworkResources.Loading -> {}
                is NetworkResources.Success -> {}
                is NetworkResources.Error -> {}
            }
        }
        val token = getCurrentFcmToken()
        if (token != null) {
            postFcmToken(token)
        } else {
            // As in password sign-in, a missing FCM token means an Error and an early exit,
            // leaving the user row stored but isUserLoggedIn unchanged.
            emit(NetworkResources.Error(message = "Failed to retrieve FCM token."))
            return@flow
        }
        preferencesHelper.saveBoolean("isUserLoggedIn", true)
        emit(NetworkResources.Loading(isLoading = false))
        emit(NetworkResources.Error(message = ""))
        emit(NetworkResources.Success(data = userInfoEntity))
    }

    /**
     * Retrieves the active subscription and sets its price, taken from the
     * billing library when the subscription has a linked purchase token.
     */
    suspend fun getActiveSubscription(): Flow<NetworkResources<UserActiveSubscriptionEntity>> = flow {
        emit(NetworkResources.Loading(isLoading = true))
        val activeSubscriptionDto = try {
            // Whatever the DAO returns, including null, is passed to fetchActiveSubscriptions
            // unchanged.
            val userToken = userInfoDao.getUserToken()
            val sharedPref = context.getSharedPreferences(
                "com.quadevan.store", Context.MODE_PRIVATE)
            var deviceId = sharedPref.getString("UNIQUE_ID", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
            }
            userInfoApi.fetchActiveSubscriptions(userToken, deviceId)
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorBody = e.response()?.errorBody()?.string()
            val networkResponse = try {
                Gson().fromJson(errorBody, NetworkResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            val errorMessage = networkResponse?.failure ?: "An error occurred!"
            emit(NetworkResources.Error(message = errorMessage))
            emit(NetworkResources.Loading(isLoading = false))
            return@flow
        } catch (e: IOException) {
            e.printStackTrace()
            emit(NetworkResources.Error(message = e.message ?: "An error occurred!"))
            emit(NetworkResources.Loading(isLoading = false))
            return@flow
        } catch (e: Exception) {
            e.printStackTrace()
            emit(NetworkResources.Error(message = e.message ?: "An error occurred!"))
            emit(NetworkResources.Loading(isLoading = false))
            return@flow
        }
        // An empty list is reported with the exact text "No active subscription found", which
        // signInUser compares against by equality, so the two strings must stay identical.
        if (activeSubscriptionDto.isEmpty()) {
            emit(NetworkResources.Error("No active subscription found"))
            emit(NetworkResources.Loading(false))
            return@flow
        }
        val entities = userActiveSubscriptionMapper.fromDtoToEntityList(activeSubscriptionDto).toMutableList()
        // Only the first subscription is priced. With a linked purchase token, the displayed price
        // comes from a billing query for its googleId. If that product is missing from the result,
        // the mapped totalAmount is kept as is.
        if (entities[0].linkedPurchaseToken != null) {
            val subscription = entities[0]
            try {
                // The billing bridge suspends until its callback fires; if the query throws, the
                // catch below supplies a price instead.
                val prices = withContext(Dispatchers.IO) {
                    getSubscriptionPricesFromBilling(listOf(entities[0].googleId))
                }
                val info = prices[subscription.googleId]
                if (info != null) {
                    entities[0] = entities[0].copy(totalAmount = info.formattedPrice)
                }
            } catch (e: Exception) {
                Log.e("UserRepo", "Billing API failed: ${e.message}")
                // newTotalAmount is treated as cents, so 999 becomes "$9.99". Locale.US keeps the
                // dot decimal separator whatever the device locale is.
                val fallbackPrice = String.format(
                    Locale.US,
                    "$%.2f",
                    subscription.newTotalAmount / 100f
                )
                entities[0] = subscription.copy(totalAmount = fallbackPrice)
            }
        } else {
            // Without a linked purchase token, the same cents formatting is used: 1250 becomes
            // "$12.50".
            val normalPrice = String.format(Locale.US, "$%.2f", entities[0].newTotalAmount / 100f)
            entities[0] = entities[0].copy(totalAmount = normalPrice)
        }
        // The priced row is written before any result is emitted.
        userActiveSubscriptionDao.insertSubscription(entities[0])
        emit(NetworkResources.Loading(isLoading = false))
        emit(NetworkResources.Error(message = ""))
        emit(NetworkResources.Success(data = entities[0]))
        // isUserSubscribe is saved only after Success is emitted, so it is set only if the
        // collector keeps collecting past Success. Every early return above leaves the flag
        // unchanged.
        preferencesHelper.saveBoolean("isUserSubscribe", true)
    }

    suspend fun getUserProfile(): Flow<NetworkResources<UserInfoEntity?>> = flow {
        try {
            emit(NetworkResources.Loading(isLoading = true))
            val userToken = userInfoDao.getUserToken()
            val sharedPref = context.getSharedPreferences(
                "com.quadevan.store", Context.MODE_PRIVATE)
            var deviceId = sharedPref.getString("UNIQUE_ID", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                sharedPref.edit().putString("UNIQUE_ID", deviceId).apply()
            }
            if (userToken != null) {
                // Only is_verified is taken from the profile reply and written locally, and only
                // when non-null. The Success carries the whole local row, read afterwards.
                val verifyDto = userInfoApi.profileForUser(userToken, deviceId)
                verifyDto.is_verified?.let { userInfoDao.updateIsVerified(it) }
                emit(NetworkResources.Loading(isLoading = false))
                val userInfo = userInfoDao.getAllUserInfo()
                emit(NetworkResources.Success(data = userInfo))
            } else {
                emit(NetworkResources.Loading(isLoading = false))
                // A null user token gets the generic message without any request being made.
                emit(NetworkResources.Error(message = "An error occurred!"))
            }
        } catch (e: HttpException) {
            // Unlike the other flows, HTTP failures here report the status message instead of a
            // parsed error body.
            e.printStackTrace()
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Error(message = "HTTP error occurred: ${e.message()}"))
        } catch (e: IOException) {
            e.printStackTrace()
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Error(message = "Network error occurred: ${e.message}"))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Error(message = "An unexpected error occurred: ${e.message}"))
        }
    }

    /**
     * Holds the display price text and currency code reported for one product; only formattedPrice
     * is read in this class.
     */
    data class BillingPriceInfo(
        val formattedPrice: String,
        val priceCurrencyCode: String
    )
}
