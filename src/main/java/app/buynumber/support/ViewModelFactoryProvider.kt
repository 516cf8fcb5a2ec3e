/*
 * Chooses the ViewModelProvider.Factory, preferring the lazily resolved owner's default factory.
 * It falls back to the fragment's own default factory when the owner offers none.
 */
package app.buynumber.support

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

class ViewModelFactoryProvider(
    private val fragment: NumberAreaCodeFragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<Any?> {

    override operator fun invoke(): Any {
        // The lazy owner is resolved here on the first call, not when this object is constructed.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }

}
