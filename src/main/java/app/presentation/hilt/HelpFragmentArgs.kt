/*
 * Parses the single sourceScreen navigation argument out of a Bundle into an immutable NavArgs
 * value.
 */
package app.presentation.hilt

import android.os.Bundle
import androidx.navigation.NavArgs

data class HelpFragmentArgs (
    val sourceScreen: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HelpFragmentArgs {
            bundle.classLoader = HelpFragmentArgs::class.java.classLoader
            // A missing key defaults to "unknown", but a key that is present with a null value
            // throws IllegalArgumentException.
            val sourceScreen = if (bundle.containsKey("sourceScreen")) {
                bundle.getString("sourceScreen")
                    ?: throw IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.")
            } else {
                "unknown"
            }
            return HelpFragmentArgs(sourceScreen = sourceScreen)
        }
    }
}
