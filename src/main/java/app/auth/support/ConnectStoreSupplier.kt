package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment
import kotlin.jvm.internal.Lambda

// kind: 0 supplies the activity's ViewModelStore, anything else its default creation extras
class ConnectStoreSupplier(
    @JvmField val fragment: ConnectFragment,
    @JvmField val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any = when (kind) {
        // Returning the activity's store scopes the ViewModel to the activity, so it is shared
        // with other fragments and survives this fragment.
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
