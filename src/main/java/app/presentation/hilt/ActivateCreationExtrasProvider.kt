/*
 * Yields the creation extras of a lazily resolved ViewModelStoreOwner, and reads the lazy only
 * when invoked. Owners without a default factory give CreationExtras.Empty, so the result is never
 * null.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ActivateCreationExtrasProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val ownerVal = lazyOwner.value
        return (ownerVal as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
