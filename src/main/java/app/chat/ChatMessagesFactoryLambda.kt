/*
 * When invoked, chooses the ViewModel factory for the chat-messages fragment. It prefers the
 * resolved owner's default factory and falls back to the fragment's own when the owner has none.
 */
package app.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import kotlin.jvm.internal.Lambda

class ChatMessagesFactoryLambda(
    private val fragment: ChatMessagesFragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val owner = ownerLazy.value
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let { return it }
        return fragment.defaultViewModelProviderFactory
    }
}
