package app.dialer

import android.os.Bundle

/** Arguments of the dialer destination: fromOnboarding limits dialling to toll-free numbers. */
data class DialerArgs(val fromOnboarding: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DialerArgs(bundle.getBoolean("fromOnboarding", false))
    }
}
