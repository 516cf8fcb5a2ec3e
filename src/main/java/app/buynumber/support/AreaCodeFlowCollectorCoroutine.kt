package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

/**
 * Behavior:
 * - `collect` the VM's `areaCodeState` StateFlow with an [AreaCodeUiStateCollector] collector.
 */
internal class AreaCodeFlowCollectorCoroutine(
    private val fragment: NumberAreaCodeFragment,
) {
    suspend fun run() {
        // collect on a StateFlow never returns on its own, so this suspends until the surrounding
        // coroutine is cancelled.
        fragment.areaCodeViewModel.areaCodeState.collect(AreaCodeUiStateCollector(fragment))
    }
}
