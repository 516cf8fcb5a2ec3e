package app.esim.activation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model state of [fragment] while its view lifecycle is at least STARTED.
 */
internal class LifecycleCollectCoroutine(
    private val fragment: WelcomeToESimFragment,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs on the view lifecycle rather than the fragment's, so collection stops when the view is
     * destroyed and restarts each time the view reaches STARTED again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, StateCollectCoroutine(fragment))
    }
}

/**
 * Forwards every plans state emitted by the fragment's view model to an [ESimFlowCollector].
 */
internal class StateCollectCoroutine(
    private val fragment: WelcomeToESimFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the state flow completes or the enclosing repeatOnLifecycle block is
        // cancelled when the view drops below STARTED.
        fragment.billingViewModel.plansState.collect(ESimFlowCollector(fragment, 1))
    }
}
