/*
 * Resolves CreationExtras from a lazily supplied ViewModelStoreOwner, reading its value on every
 * call. It returns the owner's default creation extras when the owner has a default factory, and
 * CreationExtras.Empty otherwise, for example when the owner only implements ViewModelStoreOwner.
 */
package app.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : Function0<Any> {
    override fun invoke(): Any {
        val hasDefaultViewModelProviderFactory = this.viewModelLazy.value
        if (hasDefaultViewModelProviderFactory is HasDefaultViewModelProviderFactory) {
            return hasDefaultViewModelProviderFactory.defaultViewModelCreationExtras
        } else {
            return CreationExtras.Empty
        }
    }
}
