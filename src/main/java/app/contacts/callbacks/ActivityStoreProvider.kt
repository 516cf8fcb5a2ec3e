/*
 * Supplies activity-scoped ViewModel inputs on demand: kind 0 yields the host activity's
 * ViewModelStore, and any other kind yields its default creation extras, read at call time.
 */
package app.contacts.callbacks

import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment

class ActivityStoreProvider(
    private val fragment: UserContactsFragment,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
