/*
 * Handles taps on the connect screen, one listener instance per button, with kind choosing the
 * action. Each navigating branch logs a Firebase Analytics event with an empty Bundle first, so
 * the event is sent before the navigation call.
 */
package app.auth.support

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity
import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment

// kind: 0 goes back, 1 opens login, 2 opens signup, anything else starts Google sign-in
class ConnectClickListener(
    @JvmField val fragment: ConnectFragment,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.findNavController().navigateUp()
            1 -> {
                fragment.requireActivity().also {
                    FirebaseAnalytics.getInstance(it).logEvent("and_goto_login_bottom", Bundle())
                }
                fragment.findNavController().navigate(R.id.loginFragment)
            }
            2 -> {
                fragment.requireActivity().also {
                    FirebaseAnalytics.getInstance(it).logEvent("and_goto_signup_bottom", Bundle())
                }
                fragment.findNavController().navigate(R.id.signupFragment)
            }
            else -> {
                // The Google path runs inside try, so an exception from logging or sign-in is
                // caught and the tap ends silently. Sign-in starts only when the hosting activity
                // is a MainActivity.
                try {
                    fragment.requireActivity().run {
                        FirebaseAnalytics.getInstance(this).logEvent("and_login_with_google", Bundle())
                    }
                    if (fragment.requireActivity() is MainActivity) {
                        (fragment.requireActivity() as MainActivity).startGoogleSignIn()
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
