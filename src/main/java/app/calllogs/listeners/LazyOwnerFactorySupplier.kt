/*
 * Zero-argument supplier of a ViewModel factory from a lazily resolved owner. Invoking it forces
 * the Lazy and returns the owner's default factory when the owner implements
 * HasDefaultViewModelProviderFactory. Otherwise it falls back to the fragment's own default
 * factory.
 */
package app.calllogs.listeners

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import kotlin.jvm.internal.Lambda

class LazyOwnerFactorySupplier(
    private val fragment: CallLogsFragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : Lambda<Any?>(0),
    () -> Any? {
    override operator fun invoke(): Any? {
        val owner = lazy.value
        val hasProvider = owner as? HasDefaultViewModelProviderFactory
        val defaultFactory = hasProvider?.defaultViewModelProviderFactory
        return defaultFactory ?: fragment.defaultViewModelProviderFactory
    }
}
