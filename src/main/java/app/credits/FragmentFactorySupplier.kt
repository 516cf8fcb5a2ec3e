/*
 * Zero-argument function that returns the host activity's default ViewModel factory, read anew on
 * each call; requireActivity throws if the fragment is not attached.
 */
package app.credits

import androidx.lifecycle.ViewModelProvider
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentFactorySupplier(private val fragment: CreditsFragment) :
    Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
