package app.ui.internationalcalls

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Supplies the lazily resolved owner's default creation extras, or empty extras
 * when the owner has no default factory.
 */
class InternationalCallsExtrasProvider(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Reading the value resolves the lazy owner on first call.
     */
    override fun invoke(): Any {
        val owner = lazyOwner.value
        val hasProvider = if (owner is HasDefaultViewModelProviderFactory) owner else null
        if (hasProvider != null) return hasProvider.defaultViewModelCreationExtras
        // Owners without a default factory get empty extras rather than null.
        return CreationExtras.Empty
    }
}
