/*
 * Reading viewModelDelegate.value resolves the lazy owner on the first call, and each call then
 * returns that owner's default creation extras.
 */
package app.buynumber.support

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Returns default CreationExtras if the viewModel owner supports HasDefaultViewModelProviderFactory,
 * otherwise returns CreationExtras.Empty.
 */
class ViewModelExtrasSupplier(private val viewModelDelegate: Lazy<ViewModelStoreOwner>) : Lambda<Any?>(0), () -> Any? {
    /**
     * A plain ViewModelStoreOwner fails the safe cast, yielding null, so the elvis operator
     * returns CreationExtras.Empty.
     */
    override fun invoke(): Any? =
        (viewModelDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
