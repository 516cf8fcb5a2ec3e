/*
 * Zero-argument function whose kind picks what it returns from the host activity: kind 0 gives its
 * ViewModelStore, and any other kind gives its default creation extras.
 */
package app.credits

import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentStoreSupplier(private val fragment: CreditsFragment, private val kind: Int) :
    Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
