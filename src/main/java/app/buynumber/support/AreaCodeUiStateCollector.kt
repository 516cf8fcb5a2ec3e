package app.buynumber.support

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment
import com.quadevan.app.utils.model.NetworkResources

/**
 * Behavior:
 * - Shows the progress indicator and hides the content while [NetworkResources.Loading] is loading,
 *   the other way round once loading has finished.
 * - On success hides the progress indicator, shows the content and attaches input TextWatchers
 *   to the three area-code boxes.
 * - On error hides both the progress indicator and the content.
 */
internal class AreaCodeUiStateCollector(
    private val fragment: NumberAreaCodeFragment,
) : FlowCollector<NetworkResources<Any?>> {

    /**
     * Runs on the collecting coroutine, which is expected to be the main thread because it touches
     * views.
     */
    override suspend fun emit(value: NetworkResources<Any?>) {
        when (value) {
            is NetworkResources.Loading -> {
                // Loading carries a flag, so Loading(false) means finished and shows the content
                // rather than the spinner.
                if (value.isLoading) {
                    fragment.binding.loadingProgress.visibility = View.VISIBLE
                    fragment.binding.areaCodeContent.visibility = View.GONE
                } else {
                    fragment.binding.loadingProgress.visibility = View.GONE
                    fragment.binding.areaCodeContent.visibility = View.VISIBLE
                }
            }
            is NetworkResources.Success -> {
                fragment.binding.loadingProgress.visibility = View.GONE
                fragment.binding.areaCodeContent.visibility = View.VISIBLE
                val inputs = listOf(
                    fragment.binding.firstDigitInput,
                    fragment.binding.secondDigitInput,
                    fragment.binding.thirdDigitInput
                )
                // Each Success emission adds another watcher to every box, so repeated successes
                // stack watchers; each watcher gets its own index and the shared list of all three
                // boxes.
                inputs.forEachIndexed { index, editText ->
                    editText.addTextChangedListener(AreaCodeTextWatcher(index, inputs, fragment))
                }
            }
            is NetworkResources.Error -> {
                // Error hides the content as well, leaving neither view on screen.
                fragment.binding.loadingProgress.visibility = View.GONE
                fragment.binding.areaCodeContent.visibility = View.GONE
            }
        }
    }
}
