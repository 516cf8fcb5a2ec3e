package app.credits

import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that feeds the balance state into [BalanceStateCollector]. */
class BalanceLoadingJob(val fragment: CreditsFragment) {
    suspend fun run(scope: CoroutineScope) {
        // collect suspends until the flow completes or the scope is cancelled.
        fragment.viewModel.lookupResult.collect(BalanceStateCollector(fragment))
    }
}
