/*
 * Deletes every user info row through the repository's user info DAO.
 */
package com.quadevan.app.data.userInfoData.repository

internal class LogoutFromOnboardingCoroutine(
    private val repository: UserRepositoryImpl
) {
    suspend operator fun invoke() {
        repository.userInfoDao.deleteAllUserInfo()
    }
}
