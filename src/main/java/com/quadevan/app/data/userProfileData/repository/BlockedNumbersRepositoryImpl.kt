package com.quadevan.app.data.userProfileData.repository

import com.quadevan.app.data.userProfileData.local.dao.BlockedNumbersDao
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BlockedNumbersRepositoryImpl(
    private val blockedNumbersDao: BlockedNumbersDao
){
    /**
     * Emits Loading(true), then Loading(false), then Success or Error: the result comes last so
     * the state flow it is collected into keeps it.
     */
    suspend fun getUniqueBlockedNumbersWithNames(): Flow<NetworkResources<List<UserBlockedNumbers>>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            val uniqueBlockedNumbers = blockedNumbersDao.getBlockedNumbersWithNames()
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Success(uniqueBlockedNumbers))
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            // A null exception message falls back to a fixed text.
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        }
    }
}
