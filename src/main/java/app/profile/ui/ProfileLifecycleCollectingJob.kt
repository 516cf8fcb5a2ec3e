/*
 * Collects logout responses only while the fragment's view lifecycle is at least STARTED,
 * restarting collection on each start.
 */
package app.profile.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

internal suspend fun collectWhileStarted(fragment: UserProfileFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectLogoutResponses(fragment)
    }
}
