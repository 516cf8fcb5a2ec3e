/*
 * Returns the CreationExtras of the lazily resolved owner, or CreationExtras.Empty when that owner
 * has no default factory.
 */
package app.buynumber.support

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
): Function0<Any?> {

    override operator fun invoke(): Any {
        // Reading value resolves the lazy owner on the first call, and later calls reuse the same
        // owner.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }

}
