/*
 * Returns the host activity's default ViewModel provider factory each time it is called;
 * requireActivity throws if the fragment is detached.
 */
package app.contacts.callbacks

import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment

class ActivityFactoryProvider(
    private val fragment: UserContactsFragment
) : Function0<Any> {
    override fun invoke(): Any =
        fragment.requireActivity().defaultViewModelProviderFactory
}
