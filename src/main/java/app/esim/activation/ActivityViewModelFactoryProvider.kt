package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment

/**
 * A lambda that returns the ViewModel factory of the hosting activity.
 */
internal class ActivityViewModelFactoryProvider(
    private val fragment: WelcomeToESimFragment,
) : () -> Any {
    /**
     * Throws IllegalStateException through requireActivity if invoked before attach or after
     * detach.
     */
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
