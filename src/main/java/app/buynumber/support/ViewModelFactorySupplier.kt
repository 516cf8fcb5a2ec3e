package app.buynumber.support

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import kotlin.jvm.internal.Lambda

/**
 * Returns the factory used by the lazy delegate if available, otherwise falls back to fragment's factory.
 */
class ViewModelFactorySupplier(private val fragment: BuyNumberFragment, private val viewModelDelegate: Lazy<ViewModelStoreOwner>) : Lambda<Any?>(0), () -> Any? {
    /**
     * Owners without a default factory fall back to the fragment's factory, not the owner's, so
     * the view model may come from a factory of a different scope.
     */
    override fun invoke(): Any? =
        (viewModelDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
