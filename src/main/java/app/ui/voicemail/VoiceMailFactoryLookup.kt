/*
 * Resolves the owner lazily on each call and returns its default ViewModel factory when it
 * implements HasDefaultViewModelProviderFactory; otherwise it falls back to the fragment's own
 * default factory.
 */
package app.ui.voicemail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import kotlin.jvm.internal.Lambda

/**
 * Supplies the lazily resolved owner's default ViewModel factory, falling back
 * to the fragment's own default factory.
 */
class VoiceMailFactoryLookup(
    private val fragment: VoiceMailsFragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        // Reading value here triggers the lazy owner's initialization on the first call.
        val owner = lazyOwner.value
        val hasProvider = if (owner is HasDefaultViewModelProviderFactory) owner else null
        val factoryFromOwner = hasProvider?.defaultViewModelProviderFactory
        return if (factoryFromOwner != null) factoryFromOwner else fragment.defaultViewModelProviderFactory
    }
}
