/*
 * Runs as a suspend block that streams the dialer fragment's view model state into a
 * PricingCollector tied to the list binding and bottom sheet.
 */
package app.dialer

import app.binding.RecyclerListBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import kotlinx.coroutines.CoroutineScope

class DialerSheetCollector(
    val fragment: DialerFragment,
    val binding: RecyclerListBinding,
    val bottomSheet: BottomSheetDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = fragment.viewModel.state
        val collector = PricingCollector(binding, fragment, bottomSheet)
        // Suspends until the flow completes or the launching coroutine is cancelled.
        flow.collect(collector)
    }
}
