package app.esim.activation

import app.viewmodel.AuthViewModel
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the user info flow of the view model into the fragment.
 */
class ObserveStateContinuation(
    @JvmField val fragment: WelcomeToESimFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collection suspends until the scope is cancelled, so this is meant to be launched in a
     * lifecycle-bound scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.planViewModel
        viewModel.userInfo.collect(ESimFlowCollector(fragment, 0))
    }
}
