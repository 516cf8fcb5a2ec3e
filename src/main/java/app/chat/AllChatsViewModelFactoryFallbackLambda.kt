/*
 * Resolves the ViewModel factory lazily. It forces the owner and uses that owner's default factory
 * when the owner offers one; otherwise it falls back to the fragment's own default factory.
 */
package app.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import kotlin.jvm.internal.Lambda

class AllChatsViewModelFactoryFallbackLambda(
    private val fragment: AllChatsFragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val owner = ownerLazy.value
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let { return it }
        return fragment.defaultViewModelProviderFactory
    }
}
