/*
 * Runs plan collection while the fragment's view lifecycle is at least STARTED, cancelling it on
 * stop and starting it again on each return.
 */
package app.presentation.hilt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

//repeatOnLifecycle
suspend fun repeatOnLifecycleCoroutine(fragment: ManageSubscriptionFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectPlansCoroutine(fragment)
    }
}
