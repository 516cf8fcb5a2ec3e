/*
 * When invoked, returns the hosting activity's default ViewModel factory; invoking it before the
 * fragment is attached throws.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import kotlin.jvm.internal.Lambda

class AllChatsActivityFactoryLambda(
    private val fragment: AllChatsFragment
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
