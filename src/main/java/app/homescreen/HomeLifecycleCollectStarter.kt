/*
 * Collects the logout response flow only while the view lifecycle is at least STARTED, and
 * restarts that collection each time it is STARTED again.
 */
package app.homescreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeLifecycleCollectStarter() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        HomeLogoutFlowCollector()
    }
}
