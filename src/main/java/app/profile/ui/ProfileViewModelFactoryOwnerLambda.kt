/*
 * Supplies a ViewModel factory: the lazily resolved owner's default factory when it implements
 * HasDefaultViewModelProviderFactory, otherwise the fragment's own default factory. Calling it
 * forces the Lazy.
 */
package app.profile.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

internal class ProfileViewModelFactoryOwnerLambda(
    private val fragment: UserProfileFragment,
    private val viewModelsLazy: Lazy<ViewModelStoreOwner>
) : () -> Any {
    override fun invoke(): Any = (viewModelsLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
