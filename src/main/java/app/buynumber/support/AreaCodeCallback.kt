package app.buynumber.support

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

/**
 * Unified callback adapter for [NumberAreaCodeFragment] interactions.
 *
 * Supports two behaviors depending on [kind]:
 * ## 0 → Back press navigation
 * - Executes `navigateUp()` when back is pressed.
 *
 * ## 1 → Area code search action
 * - Passes the given area code to
 *   `AreaCodeViewModel.loadAvailableNumbers(...)`.
 */
class AreaCodeCallback(
    private val fragment: NumberAreaCodeFragment,
    private val kind: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {

            /**
             * Back press handler (kind = 0)
             *
             * Navigates the user back to the previous screen using
             * `navController.navigateUp()`.
             */
            0 -> {
                // The cast fails fast if kind 0 is passed anything other than an
                // OnBackPressedCallback; the callback is not otherwise used.
                val callback = value as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }

            /**
             * Area code search handler (kind = 1)
             *
             * Passes the area code to [AreaCodeViewModel.loadAvailableNumbers].
             */
            else -> fragment.areaCodeViewModel.loadAvailableNumbers(value as String)
        }
    }
}
