/*
 * Forces the lazy owner on invocation and returns its default creation extras. If the owner has no
 * default factory, it returns CreationExtras.Empty instead of null.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BlockedNumbersCreationExtrasProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val ownerVal = lazyOwner.value
        return (ownerVal as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
