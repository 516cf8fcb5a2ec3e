/*
 * Resolves a ViewModel factory on demand and forces the lazy owner only on the first invoke, so
 * the owner is not created before it is needed.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

// Uses the owner's default factory, falling back to the fragment's own.
class ManageSubscriptionFactoryFallbackProvider(private val fragment: ManageSubscriptionFragment, private val lazyOwner: Lazy<ViewModelStoreOwner>) :
    Function0<Any> {
    override fun invoke(): Any {
        val ownerVal = lazyOwner.value
        (ownerVal as? HasDefaultViewModelProviderFactory)?.let { hdvmpf ->
            hdvmpf.defaultViewModelProviderFactory?.let { return it }
        }
        // Reached when the owner does not implement HasDefaultViewModelProviderFactory.
        return fragment.defaultViewModelProviderFactory
    }
}
