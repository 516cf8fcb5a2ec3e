/*
 * Supplies a ViewModel factory on demand. The lazy owner is resolved first, and its default
 * factory wins when the owner provides one; otherwise the fragment's default factory is returned.
 */
package app.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import kotlin.jvm.internal.Lambda

class AllChatsViewModelFactoryLambda(
    private val fragment: AllChatsFragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val owner = ownerLazy.value
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let { return it }
        return fragment.defaultViewModelProviderFactory
    }
}
