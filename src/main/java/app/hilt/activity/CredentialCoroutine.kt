package app.hilt.activity

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest

import com.quadevan.app.presentation.MainActivity

suspend fun requestCredential(credentialManager: CredentialManager, activity: MainActivity, request: GetCredentialRequest) {
    try {
        val result = credentialManager.getCredential(activity, request)
        MainActivity.handleCredentialResponse(activity, result)
    } catch (e: Exception) {
        androidx.compose.runtime.changelist.a_2.C("GetCredentialException ", e.message, "MainActivity")
    }
}
