/*
 * Resolves default CreationExtras from a lazily held ViewModelStoreOwner when invoked; the owner
 * is not touched at construction.
 */
package app.presentation.hilt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class DefaultCreationExtrasLambda(val viewModelsOwner: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * Falls back to CreationExtras.Empty when the owner lacks HasDefaultViewModelProviderFactory.
     */
    override fun invoke(): CreationExtras = viewModelsOwner.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
