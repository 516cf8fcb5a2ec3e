/*
 * Supplies a view-model factory from the owner, which is resolved lazily only when invoked. It
 * uses the owner's default factory when the owner offers one, and otherwise the blocked-numbers
 * fragment's own default factory.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

class ViewModelFactorySupplier(
    private val fragment: BlockedNumbersFragment,
    private val ownerProvider: Lazy<ViewModelStoreOwner>,
) : () -> Any? {
    override fun invoke(): Any? =
        ownerProvider.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
