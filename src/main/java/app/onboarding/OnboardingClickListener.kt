/*
 * Turns a click into one onboarding action chosen by the mode fixed at construction, so each
 * clickable view gets its own instance. Mode 0 logs an analytics event and may navigate to the
 * compose onboarding screen. Modes 1 to 3 start suspending fragment methods in coroutines. Any
 * other mode sends a web page to an outside app.
 */
package app.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import kotlinx.coroutines.launch

/**
 * Dispatches on mode: 0 opens onboarding, 1 to 3 run logOutOrConnect, connectIfLoggedOut and
 * startTodayOrConnect, and any other value opens the privacy policy.
 */
class OnboardingClickListener(
    private val fragment: OnboardingFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // The event is logged before the host and destination checks, so it is recorded
                // even when no navigation follows.
                val analytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                analytics.logEvent("and_about", Bundle())
                // This check keeps the cast below from failing; a host that is not MainActivity
                // only gets the analytics event.
                if (fragment.requireActivity() is MainActivity) {
                    val mainActivity = fragment.requireActivity() as MainActivity
                    try {
                        val navController = mainActivity.navController
                        // Navigation happens only from playsMainFragment, so a repeated click
                        // after the destination has changed does nothing.
                        if (navController.currentDestination?.id == R.id.playsMainFragment) {
                            navController.navigate(ActionOnlyNavDirections(R.id.action_global_to_compose_onboarding))
                        }
                    } catch (e: Exception) {
                        // A failure to navigate is logged and swallowed, so the click itself never
                        // throws.
                        android.util.Log.e("MainActivity", "GoToOnboarding: error " + e.message)
                    }
                }
            }

            1 -> {
                // Launched in the view lifecycle scope so logOutOrConnect is cancelled when the
                // fragment view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.logOutOrConnect(false)
                }
            }

            2 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.connectIfLoggedOut(false)
                }
            }

            3 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.startTodayOrConnect(false)
                }
            }

            else -> {
                // ACTION_VIEW hands the address to whichever installed app handles web links, so
                // the page opens outside this app.
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.app-vendor.example/privacy-policy")
                    )
                )
            }
        }
    }
}
