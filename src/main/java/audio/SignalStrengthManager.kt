/*
 * Polls the active network and the call state on the main thread and publishes one rating per tick
 * through three LiveData values. startMonitoring stores the core and restarts a self-reposting
 * runnable. stopMonitoring only cancels that runnable and leaves core and currentCall as they
 * were. Each tick writes qualityData, then signalInfo, then signalIcon.
 */
package audio

import com.quadevan.app.R
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.lifecycle.MutableLiveData
import org.linphone.core.Call
import org.linphone.core.Core
import signal.CallQualityState
import signal.SignalLevel

/**
 * Rates the call's network every two seconds while monitoring: no network is NONE, a call still
 * being set up is CONNECTING, otherwise the WiFi or cellular bar count (0-4) gives WEAK, GOOD or
 * EXCELLENT. signalIcon carries the matching drawable for the call screen's signal icon.
 */
class SignalStrengthManager(private val context: Context) {
    /**
     * Drawable resource id, chosen in update from the transport and the level's ordinal.
     */
    val signalIcon = MutableLiveData<Int>()
    val signalInfo = MutableLiveData<String>()
    val qualityData = MutableLiveData<CallQualityState>()
    /** The call being rated; when null the core's current call is used. */
    var currentCall: Call? = null
    private var core: Core? = null
    /**
     * Bound to the main looper because LiveData.value may only be set on the main thread, so every
     * update runs there.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself 2000 ms after each update, so the loop runs until stopMonitoring removes it.
     */
    private val poll = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, 2000L)
        }
    }

    fun startMonitoring(core: Core?) {
        this.core = core
        // Removing first keeps a single loop when startMonitoring is called again, and the new
        // post runs an update at once.
        handler.removeCallbacks(poll)
        handler.post(poll)
    }

    fun stopMonitoring() = handler.removeCallbacks(poll)

    private fun update() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val caps = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        val isWifi = caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        val state = (currentCall ?: core?.currentCall)?.state
        // Order matters: no network wins over a call in setup, so a dialling call without a
        // network shows NONE. With no call the state is null, and the bar count decides.
        val level = when {
            caps == null -> SignalLevel.NONE
            state == Call.State.OutgoingInit || state == Call.State.OutgoingProgress ||
                state == Call.State.OutgoingRinging || state == Call.State.IncomingReceived -> SignalLevel.CONNECTING
            else -> when (bars(isWifi)) {
                // Example: 4 bars give EXCELLENT, 2 or 3 give GOOD, and 0, 1 or a failed read give
                // WEAK.
                4 -> SignalLevel.EXCELLENT
                2, 3 -> SignalLevel.GOOD
                else -> SignalLevel.WEAK
            }
        }
        val quality = CallQualityState(level, isWifi, if (isWifi) "WiFi" else "Cellular")
        qualityData.value = quality
        signalInfo.value = "${level.label} • ${quality.networkType}"
        // Drawables ic_signal_wifi_0..3 and ic_signal_cellular_0..4; WiFi has one icon for GOOD and EXCELLENT.
        signalIcon.value = if (isWifi) R.drawable.ic_signal_wifi_0 + minOf(level.ordinal, 3) else R.drawable.ic_signal_cellular_0 + level.ordinal
    }

    @Suppress("DEPRECATION")
    private fun bars(isWifi: Boolean): Int = try {
        if (isWifi) {
            val wifi = context.applicationContext.getSystemService(WifiManager::class.java)
            // Five levels give a result of 0..4, the same range as the cellular level.
            WifiManager.calculateSignalLevel(wifi.connectionInfo.rssi, 5)
        } else {
            context.getSystemService(TelephonyManager::class.java)?.signalStrength?.level ?: 0
        }
    } catch (e: Exception) {
        // Any exception while reading the strength counts as 0 bars, so the tick shows WEAK
        // instead of failing.
        0
    }
}
