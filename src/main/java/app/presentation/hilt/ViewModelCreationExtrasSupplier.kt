/*
 * Supplies creation extras from the owner, which is resolved lazily when invoked. When the owner
 * has no default factory, it falls back to empty extras.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasSupplier(private val ownerProvider: Lazy<ViewModelStoreOwner>) : () -> Any? {
  override fun invoke(): Any? = ownerProvider.value
        .let { owner -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
}
