/*
 * Returns, by kind, the host activity's ViewModelStore for 0, its default creation extras for 1,
 * or the fragment itself for any other kind. Kinds 0 and 1 throw if the fragment has no activity.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

class FragmentStoreProvider(
    private val kind: Int,
    private val fragment: ChatMessagesFragment,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return fragment.requireActivity().viewModelStore
            1 -> return fragment.requireActivity().defaultViewModelCreationExtras
            else -> return fragment
        }
    }
}
