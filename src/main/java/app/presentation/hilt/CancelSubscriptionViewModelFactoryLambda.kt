/*
 * Supplies the ViewModel factory for a CancelSubscriptionFragment when invoked, reading the lazy
 * owner only at that moment.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment
import kotlin.jvm.internal.Lambda

class CancelSubscriptionViewModelFactoryLambda(val fragment: CancelSubscriptionFragment, val ownerSupplier: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * If the owner implements HasDefaultViewModelProviderFactory, its factory is used; otherwise
     * the fragment's own default factory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory = ownerSupplier.value.let { owner ->
        owner as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
