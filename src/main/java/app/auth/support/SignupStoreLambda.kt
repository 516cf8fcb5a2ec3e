/*
 * Lazily yields a SignupFragment host-activity ViewModel object: kind 0 gives the ViewModelStore,
 * and any other value gives the default CreationExtras.
 */
package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment

class SignupStoreLambda(
    private val fragment: SignupFragment,
    private val kind: Int
) : kotlin.jvm.internal.Lambda<Any>(0), kotlin.Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
