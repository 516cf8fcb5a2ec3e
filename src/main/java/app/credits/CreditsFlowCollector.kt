/*
 * Suspends while collecting the fragment's credits flow, passing each value to a kind 0
 * ScreenStateCollector.
 */
package app.credits

import com.quadevan.app.presentation.fragments.credits.CreditsFragment

class CreditsFlowCollector(private val fragment: CreditsFragment) {

    suspend fun collectFlow() {
        val state = fragment.viewModel.creditsLiveData
        state.collect( ScreenStateCollector(fragment, 0) )
    }

}
