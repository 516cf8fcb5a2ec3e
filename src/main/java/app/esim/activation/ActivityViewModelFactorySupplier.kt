package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment

/**
 * A lambda that returns the default ViewModel factory of the hosting activity.
 */
internal class ActivityViewModelFactorySupplier(
    private val fragment: WelcomeToESimFragment,
) : () -> Any {
    /**
     * Resolved lazily on each call, so it must only run while the fragment is attached to an
     * activity.
     */
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
