/*
 * Defines the levels of call signal quality, each with the label shown on the call screen, and a
 * data class that holds one quality reading. Latency and packet loss default to zero when a
 * reading leaves them out.
 */
package signal

/** Call signal quality shown on the call screen; label is the text of the quality summary. */
enum class SignalLevel(val label: String) {
    NONE("No signal"), CONNECTING("Connecting"), WEAK("Weak"), GOOD("Good"), EXCELLENT("Excellent")
}

/** One reading of the call's network quality. */
data class CallQualityState(
    val level: SignalLevel,
    val isWifi: Boolean,
    val networkType: String,
    val latencyMs: Float = 0f,
    val packetLoss: Float = 0f,
)
