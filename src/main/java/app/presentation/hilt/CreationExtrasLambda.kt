/*
 * Supplies CreationExtras for creating a ViewModel from a lazily held owner, resolving that Lazy
 * only when invoked.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasLambda(val viewModelsOwner: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * Owners without a default factory yield CreationExtras.Empty rather than default extras.
     */
    override fun invoke(): CreationExtras = viewModelsOwner.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
