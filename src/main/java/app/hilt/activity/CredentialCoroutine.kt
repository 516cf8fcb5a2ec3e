/*
 * Asks the credential manager for a credential for the activity and passes a successful result to
 * its sign-in handler; any exception is only logged.
 */
package app.hilt.activity

import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest

import com.quadevan.app.presentation.MainActivity

suspend fun requestCredential(credentialManager: CredentialManager, activity: MainActivity, request: GetCredentialRequest) {
    try {
        val result = credentialManager.getCredential(activity, request)
        activity.handleSignInResponse(result)
    } catch (e: Exception) {
        Log.e("MainActivity", "GetCredentialException " + e.message)
    }
}
