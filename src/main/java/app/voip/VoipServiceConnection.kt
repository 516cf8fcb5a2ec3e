/*
 * Handles bind callbacks for the VOIP service on behalf of a VoipViewModel, whose fields it writes
 * as shared state. On connect it unwraps the LocalBinder and keeps the service weakly in the view
 * model. It then marks the view model bound, posts connection and status updates, and registers a
 * number read from shared preferences. That number comes from the "number" key, or from
 * "fakeNumber" when the first is empty. On disconnect it drops the reference and the bound flag so
 * the view model's guards start failing.
 */
package app.voip

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import app.voip2.LocalBinder
import java.lang.ref.WeakReference

// Keeps the view model's service reference in sync and registers the stored user number once connected
class VoipServiceConnection(private val viewModel: VoipViewModel) : ServiceConnection {

    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        Log.d("VoipViewModel", "Service connected")

        // The cast sits outside every try block, so a binder that is not a LocalBinder throws
        // ClassCastException from this callback.
        val binder = service as LocalBinder
        val voipService = binder.service

        val appContext = viewModel.application

        viewModel.serviceRef = WeakReference(voipService)
        viewModel.bound = true
        // postValue hands the value to the main thread, so observers see it after this callback
        // returns.
        viewModel.connectionState.postValue(true)
        viewModel.statusMessage.postValue("Service connected")

        // Auto-register user logic
        var toRegister: String? = ""
        // A missing key yields the "" default, and a caught exception leaves the initial "", so
        // both fall through to the fakeNumber lookup below.
        try {
            toRegister = appContext.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
                .getString("number", "")
        } catch (e: Exception) {}

        if (toRegister.isNullOrEmpty()) {
            var fakeNumber: String? = ""
            try {
                fakeNumber = appContext.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
                    .getString("fakeNumber", "")
            } catch (e: Exception) {}
            // This may still be null or empty, which ends in the "No user number found" status.
            toRegister = fakeNumber
        }

        try {
            // A null or empty number reaches the "No user number found" branch.
            toRegister?.takeIf { it.isNotEmpty() }?.let { number ->
                if (viewModel.bound && viewModel.service != null) {
                    // Because bound was set true above, this branch runs whenever the weak
                    // reference still yields the service.
                    viewModel.statusMessage.postValue("Registering user...")
                    viewModel.service?.registerAccount(number) { _, _ ->

                    }
                } else {
                    viewModel.statusMessage.postValue("Service not available, attempting to bind...")
                    viewModel.bindRequested.postValue(true)
                }
            } ?: viewModel.statusMessage.postValue("No user number found")
        } catch (e: Exception) {
            // A failure here, such as an exception thrown by registerAccount, marks the connection
            // false even though the service stays bound.
            viewModel.connectionState.postValue(false)
            viewModel.statusMessage.postValue("Error: ${e.message}")
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        Log.d("VoipViewModel", "Service disconnected")

        // Clearing first also empties any other holder of this same WeakReference object.
        viewModel.serviceRef?.clear()
        viewModel.serviceRef = null
        viewModel.bound = false
        viewModel.connectionState.postValue(false)
        viewModel.statusMessage.postValue("Service disconnected")
    }
}
