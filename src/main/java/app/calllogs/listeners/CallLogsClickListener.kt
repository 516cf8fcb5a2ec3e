/*
 * Handles a click on the call logs screen in one of two ways, chosen by `kind`. Kind 0 logs an
 * analytics event, hides the action button and navigates to the profile screen, with the first
 * card as a shared element. Any other kind logs a dialer event and, unless the dialer is already
 * the current destination, disables the action button and posts an `ActionRunnable` to the main
 * looper 200 ms later.
 */
package app.calllogs.listeners

import com.quadevan.app.R
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.transition.Transition
import app.ui.threading.ActionRunnable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.MaterialElevationScale
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

public class CallLogsClickListener(
    private val fragment: CallLogsFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                FirebaseAnalytics.getInstance(this.fragment.requireActivity())
                    .logEvent("and_goto_profile", Bundle())
                (this.fragment.binding.actionButton as FloatingActionButton).visibility = View.GONE
                // The exit transition is set before `navigate` is called, so it applies to this
                // fragment as it leaves during this navigation.
                val transition: Transition = MaterialElevationScale(false)
                transition.setDuration(300L)
                this.fragment.exitTransition = transition
                // The shared element is matched by its transition name, so the destination must
                // mark its view with the same name for the card animation to run.
                val extras = FragmentNavigatorExtras(
                    (this.fragment.binding.firstCard as CardView) to "profile_transition"
                )
                this.fragment.findNavController().navigate(R.id.action_callLogsFragment_to_profileFragment, null, null, extras)
            }
            else -> {
                FirebaseAnalytics.getInstance(this.fragment.requireActivity())
                    .logEvent("and_goto_dialer", Bundle())
                val controller = this.fragment.findNavController()
                val currentDestination = controller.currentDestination
                // Only navigate when the dialer is not already shown
                if (currentDestination == null || currentDestination.id != R.id.dialerFragment) {
                    (this.fragment.binding.actionButton as FloatingActionButton).isEnabled = false
                    // The runnable gets the same `NavController` that was checked above.
                    Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(1, controller, this.fragment), 200L)
                }
            }
        }
    }
}
