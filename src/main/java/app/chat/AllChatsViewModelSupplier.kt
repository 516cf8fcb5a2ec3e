package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import kotlin.jvm.internal.Lambda

// Index 0 yields the activity's store, 1 its creation extras, anything else the fragment itself.
class AllChatsViewModelSupplier(
    private val fragment: AllChatsFragment,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * requireActivity throws when the fragment is not attached, so indices 0 and 1 are valid only
     * after attachment.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment
            else -> fragment
        }
    }
}
