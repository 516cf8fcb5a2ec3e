package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment

/**
 * A lambda that returns the ViewModelStore or the default CreationExtras of the hosting activity,
 * depending on [kind].
 */
internal class ActivityViewModelStoreSupplier(
    private val fragment: WelcomeToESimFragment,
    private val kind: Int,
) : () -> Any {
    /**
     * Kinds 0 and 2 both yield the store, and 1 and any other value yield the creation extras;
     * requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
