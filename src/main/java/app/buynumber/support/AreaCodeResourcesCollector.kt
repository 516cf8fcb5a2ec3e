/*
 * Collects the view model's networkResources flow, handing each emitted result to a
 * NetworkResourcesEmitter bound to the same fragment.
 */
package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

class AreaCodeResourcesCollector(
private val fragment: NumberAreaCodeFragment
) {

    /**
     * Suspends for as long as the flow keeps emitting, so it belongs in a coroutine that can be
     * cancelled.
     */
    suspend fun collect() {
        fragment.numberViewModel.networkResources.collect(
            NetworkResourcesEmitter(fragment)
        )
    }

}
