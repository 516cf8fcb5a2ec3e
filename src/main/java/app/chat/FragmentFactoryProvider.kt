/*
 * On each call, returns the default view-model factory of the activity hosting the fragment;
 * requireActivity throws if the fragment is not attached.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

class FragmentFactoryProvider(
    private val fragment: ChatMessagesFragment,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
