/*
 * Supplies the ViewModel factory for a SettingsFragment when invoked, resolving the lazy owner
 * only then.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import kotlin.jvm.internal.Lambda

class SettingsViewModelFactoryLambda(val fragment: SettingsFragment, val ownerSupplier: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * Uses the owner's default factory when it implements HasDefaultViewModelProviderFactory;
     * otherwise the fragment's default factory is used.
     */
    override fun invoke(): ViewModelProvider.Factory = ownerSupplier.value.let { owner ->
        owner as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
