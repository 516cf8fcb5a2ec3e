/*
 * Provides CreationExtras: the lazily resolved owner's defaults when it has a default factory,
 * otherwise CreationExtras.Empty. Calling it resolves the Lazy.
 */
package app.profile.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ProfileViewModelExtrasLambda(
    private val viewModelsLazy: Lazy<ViewModelStoreOwner>
) : () -> Any {
    override fun invoke(): Any = (viewModelsLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
