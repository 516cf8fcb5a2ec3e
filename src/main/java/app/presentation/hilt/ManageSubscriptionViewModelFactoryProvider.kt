/*
 * Picks a ViewModel factory on demand and resolves the lazy owner only when first invoked, so the
 * owner need not exist when this provider is built.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

// Uses the owner's default factory, falling back to the fragment's own.
class ManageSubscriptionViewModelFactoryProvider(private val fragment: ManageSubscriptionFragment, private val lazyOwner: Lazy<ViewModelStoreOwner>) :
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
