package app.dialer

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity
import com.quadevan.app.presentation.fragments.dialer.DialerFragment

/**
 * The kind decides the target type: 0 expects a DialerFragment, any other value expects a
 * MainActivity, and a mismatch fails with a ClassCastException.
 */
class BackPressCallback(
    val target: Any,
    val kind: Int
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val fragment = target as DialerFragment
                val controller = fragment.findNavController()
                // Pops only when a destination sits below the dialer; when it is the start
                // destination, popping would leave an empty graph, so the activity is finished
                // instead. On the keypad tab this callback, added after MainActivity's, gets Back
                // first, so it leaves the app there as MainActivity's would.
                if (controller.previousBackStackEntry != null && controller.currentDestination?.id != R.id.nav_keypad) {
                    controller.popBackStack()
                } else {
                    fragment.requireActivity().finish()
                }
            }
            else -> {
                // Leaves the app from the dialer, otherwise returns to the dialer.
                val activity = target as MainActivity
                val navController = activity.navController
                // A null current destination does not match, so that case pops back to the dialer.
                if (navController.currentDestination?.id == R.id.nav_keypad) {
                    activity.finish()
                } else {
                    // Pops everything above the dialer but keeps it on the stack; if the dialer is
                    // not on the back stack, nothing is popped.
                    activity.navController.popBackStack(R.id.nav_keypad, inclusive = false)
                }
            }
        }
    }
}
