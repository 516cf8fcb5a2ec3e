package com.quadevan.app.data.communicationData.callLogsData.repository

import android.content.Context
import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.data.communicationData.callLogsData.mapper.toEntity
import com.quadevan.app.data.communicationData.callLogsData.network.api.CallLogsApi
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.utils.model.NetworkResources
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class CallLogRepositoryImpl(
    @ApplicationContext private val context: Context,
    private val userInfoDataBase: UserInfoDataBase,
    private val communicationDataBase: CommunicationDataBase,
    private val callLogsApi: CallLogsApi
){


    private val callLogsDao: CallLogsDao = communicationDataBase.callLogsDao
    private val userInfoDao: UserInfoDao = userInfoDataBase.userInfoDao

    // get current date time
    private fun getCurrentDateTime(): String {
        // Date only, in UTC as the server dates calls, used as the upper bound of the latest-logs
        // request.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return dateFormat.format(Date())
    }


    suspend fun getCallLogs(): Flow<NetworkResources<List<CallLogsEntity>>> = flow {
        emit(NetworkResources.Loading(true))
        val userToken = userInfoDao.getUserToken()
        val sharedPref = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
        // The id is created once and kept in private preferences, so every later call sends the
        // same value; apply() writes it asynchronously.
        val uniqueId = sharedPref.getString("UNIQUE_ID", null)
            ?: UUID.randomUUID().toString().also {
                sharedPref.edit().putString("UNIQUE_ID", it).apply()
            }
        // 1. Try to get cached call logs
        val cachedCallLogs = callLogsDao.getAllCallLogs()

        // Without a token the flow emits only Loading(true) and then completes.
        if (userToken != null) {
            try {
                // 2. If cache has data, show it
                if (cachedCallLogs.isNotEmpty()) {
                    // Non-empty cache is returned as is; the network is only contacted when the
                    // table is empty.
                    emit(NetworkResources.Loading(false))
                    emit(NetworkResources.Success(cachedCallLogs))
                    return@flow
                }

                // 3. Fetch from network if cache is empty
                val networkLogs = callLogsApi.getAllCallLogs(userToken,uniqueId)
                val callLogsEntity = networkLogs.map { it.toEntity() }
                callLogsDao.insertCallLogs(callLogsEntity)
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Success(callLogsEntity))
            } catch (e: Exception) {
                // Loading(false) precedes the error so collectors can clear progress first; cached
                // data, if any, follows as a fallback Success.
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error(e.message ?: "Unknown Error"))
                if (cachedCallLogs.isNotEmpty()) {
                    emit(NetworkResources.Success(cachedCallLogs))
                }
            }
        }
    }

    suspend fun getLatestCallLogs(): Flow<NetworkResources<List<CallLogsEntity>>> = flow {

        emit(NetworkResources.Loading(true))
        val userToken = userInfoDao.getUserToken()
        val sharedPref = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
        val uniqueId = sharedPref.getString("UNIQUE_ID", null)
            ?: UUID.randomUUID().toString().also {
                sharedPref.edit().putString("UNIQUE_ID", it).apply()
            }
        // 1. Check if cache has any data
        val cachedCallLogs = callLogsDao.getAllCallLogs()

        if (userToken != null) {
            try {
                // With an empty cache there is nothing to diff against, so the full list is
                // fetched and stored.
                if (cachedCallLogs.isEmpty()) {
                    // Cache is empty, fetch ALL from API
                    val networkLogs = callLogsApi.getAllCallLogs(userToken,uniqueId)
                    val callLogsEntity = networkLogs.map { it.toEntity() }
                    callLogsDao.insertCallLogs(callLogsEntity)
                    emit(NetworkResources.Loading(false))
                    emit(NetworkResources.Success(callLogsEntity))
                    return@flow
                }

                // Cache has data, so fetch NEW logs from API
                val latestLogsFromApi = callLogsApi.getNewCallLogs(userToken,uniqueId)

                // An empty response means nothing new, so every cached log is marked as seen.
                if (latestLogsFromApi.isEmpty()) {
                    // 1.a. No new logs from API, mark existing cache as seen and emit it
                    val logsToUpdate = cachedCallLogs.map {
                        it.copy(isSeenCallLog = true)
                    }
                    // Inserting entities with existing ids is used to update them, which depends
                    // on the DAO's conflict strategy replacing rows.
                    callLogsDao.insertCallLogs(logsToUpdate) // Update existing
                    emit(NetworkResources.Loading(false))
                    // Emits the list read before the update, so these entities still carry their
                    // earlier isSeen values.
                    emit(NetworkResources.Success(cachedCallLogs))
                } else {
                    // 1.b. New logs found, check for duplicates before saving
                    val existingIds = callLogsDao.getAllCallLogIds().toSet()

                    // isSeen is forced to false after mapping, so whatever the mapper sets is
                    // overridden for incoming logs.
                    val logsToInsert = latestLogsFromApi
                        .map { it.toEntity().copy(isSeenCallLog = false) } // NEW logs get isSeen = false
                        .filter { !existingIds.contains(it.id) } // Filter out duplicates

                    if (logsToInsert.isNotEmpty()) {
                        callLogsDao.insertCallLogs(logsToInsert) // Insert only new, unique logs
                    }

                    emit(NetworkResources.Loading(false))
                    // Re-reads the table so the result holds both the earlier cache and the rows
                    // just inserted.
                    val allUniqueLogs = callLogsDao.getAllCallLogs()
                    emit(NetworkResources.Success(allUniqueLogs))
                }
            } catch (e: Exception) {
                // 2. Catch any error during API or DB operations
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error(e.message ?: "Unknown Error"))
                if (cachedCallLogs.isNotEmpty()) {
                    emit(NetworkResources.Success(cachedCallLogs))
                }
            }
        }
    }

    suspend fun getNewCallLogs(): Flow<NetworkResources<List<CallLogsEntity>>> = flow {
        emit(NetworkResources.Loading(true))
        val userToken = userInfoDao.getUserToken()
        val sharedPref = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
        val uniqueId = sharedPref.getString("UNIQUE_ID", null)
            ?: UUID.randomUUID().toString().also {
                sharedPref.edit().putString("UNIQUE_ID", it).apply()
            }
        // 1. Check if cache has any data
        val cachedCallLogs = callLogsDao.getAllCallLogs()

        if (userToken != null) {
            try {
                if (cachedCallLogs.isEmpty()) {
                    // Cache is empty, fetch ALL from API
                    val networkLogs = callLogsApi.getAllCallLogs(userToken,uniqueId)
                    val callLogsEntity = networkLogs.map { it.toEntity() }
                    callLogsDao.insertCallLogs(callLogsEntity)
                    emit(NetworkResources.Success(callLogsEntity))
                } else {
                    // Cache has data, so fetch NEW logs from API
                    val latestCallDate = callLogsDao.getLatestCallDate()

                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    // The stored date is local time; the server's day is the UTC one.
                    val outputFormat  = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

                    // latestCallDate must match "yyyy-MM-dd HH:mm:ss"; a value like "2024-03-05
                    // 14:22:10" becomes its UTC day, e.g. "2024-03-05", while a mismatched string makes parse throw
                    // ParseException, which the catch below turns into an Error emission.
                    val parsedDate = dateFormat.parse(latestCallDate)
                    val formattedDate = parsedDate?.let { outputFormat.format(it) }


                    // When formattedDate is null no request is made, latestLogsFromApi stays null
                    // and nothing further is emitted after Loading(true).
                    val latestLogsFromApi = formattedDate?.let {
                        callLogsApi.getLatestCallLogs(userToken,
                            it, getCurrentDateTime(),uniqueId)
                    }

                    if (latestLogsFromApi != null) {
                        if (latestLogsFromApi.isEmpty()) {
                            // 1.a. No new logs from API, mark existing cache as seen and emit it
                            val logsToUpdate = cachedCallLogs.map {
                                it.copy(isSeenCallLog = true)
                            }
                            callLogsDao.insertCallLogs(logsToUpdate) // Update existing
                            emit(NetworkResources.Loading(false))
                            emit(NetworkResources.Success(cachedCallLogs))
                        } else {
                            // 1.b. New logs found, check for duplicates before saving
                            val existingIds = callLogsDao.getAllCallLogIds().toSet()

                            val logsToInsert = latestLogsFromApi
                                .map { it.toEntity().copy(isSeenCallLog = false) } // NEW logs get isSeen = false
                                .filter { !existingIds.contains(it.id) } // Filter out duplicates

                            if (logsToInsert.isNotEmpty()) {
                                callLogsDao.insertCallLogs(logsToInsert) // Insert only new, unique logs
                            }

                            emit(NetworkResources.Loading(false))
                            val allUniqueLogs = callLogsDao.getAllCallLogs()
                            emit(NetworkResources.Success(allUniqueLogs))
                        }
                    }
                }
            } catch (e: Exception) {
                // 2. Catch any error during API or DB operations
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error(e.message ?: "Unknown Error"))
                if (cachedCallLogs.isNotEmpty()) {
                    emit(NetworkResources.Success(cachedCallLogs))
                }
            }
        }
    }

    suspend fun markAllCallLogsAsSeen() {
        callLogsDao.markAllAsSeen()
        // getCallLogs only builds a cold flow; nothing here collects it.
        getCallLogs()
    }


    suspend fun deleteCallLog(callLogId: Int): Flow<NetworkResources<Int>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            // A missing token is thrown so the catch reports it as an Error like any other
            // failure.
            val token = userInfoDao.getUserToken() ?: throw Exception("Token not available")
            val sharedPref = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            val uniqueId = sharedPref.getString("UNIQUE_ID", null)
                ?: UUID.randomUUID().toString().also {
                    sharedPref.edit().putString("UNIQUE_ID", it).apply()
                }

            // Only the id is needed by the request body.
            val requestDto = CallLogsEntity.withId(callLogId)

            val response = callLogsApi.hideCall(token,uniqueId,requestDto)

            // The local row is removed only after the server accepts the hide, so a failed request
            // leaves the log in place.
            if (response.isSuccessful) {
                callLogsDao.deleteCallLogById(callLogId)
                emit(NetworkResources.Success(callLogId))
            } else {
                emit(NetworkResources.Error(response.message() ?: "Failed to hide call log remotely"))
            }
        } catch (e: Exception) {
            emit(NetworkResources.Error(e.message ?: "Failed to delete call log"))
        } finally {
            // finally runs on success and on error, so Loading(false) is always the last emission.
            emit(NetworkResources.Loading(false))
        }
    }

}
