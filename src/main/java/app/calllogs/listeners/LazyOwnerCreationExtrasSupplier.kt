/*
 * Zero-argument supplier of CreationExtras from a lazily resolved owner. The first call forces the
 * Lazy, and an owner without a default factory yields CreationExtras.Empty instead of failing.
 */
package app.calllogs.listeners

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class LazyOwnerCreationExtrasSupplier(
    private val lazy: Lazy<ViewModelStoreOwner>
) : Lambda<Any?>(0),
    () -> Any? {
    override operator fun invoke(): Any? {
        val owner = lazy.value
        val hasProvider = owner as? HasDefaultViewModelProviderFactory
        return hasProvider?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
