package app.ui.voicemail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Supplies the lazily resolved owner's default creation extras, or empty extras
 * when the owner has no default factory.
 */
class LazyOwnerCreationExtrasProvider(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        // Reading the value resolves the lazy owner here, on first call, not at construction.
        val owner = lazyOwner.value
        val hasProvider = if (owner is HasDefaultViewModelProviderFactory) owner else null
        if (hasProvider != null) return hasProvider.defaultViewModelCreationExtras
        // Owners without a default factory get empty extras rather than null.
        return CreationExtras.Empty
    }
}
