/*
 * Returns the host activity's default ViewModel factory for a SignupFragment each time it is
 * invoked.
 */
package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment

class SignupFactoryLambda(
    private val fragment: SignupFragment
) : kotlin.jvm.internal.Lambda<Any>(0), kotlin.Function0<Any> {
    override fun invoke(): Any {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
