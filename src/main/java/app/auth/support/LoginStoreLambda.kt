/*
 * Picks one of two host-activity ViewModel objects for a LoginFragment, chosen by the kind fixed
 * at construction, so one class serves several lazy lookups.
 */
package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment

class LoginStoreLambda(
    private val fragment: LoginFragment,
    private val kind: Int
) : kotlin.jvm.internal.Lambda<Any>(0), kotlin.Function0<Any> {
    override fun invoke(): Any {
        // Kinds 0 and 2 give the activity's ViewModelStore; 1 and every other value, negatives
        // included, give its default CreationExtras.
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
