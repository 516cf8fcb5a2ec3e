/*
 * Returns the host activity's default ViewModel factory for a LoginFragment each time it is
 * invoked.
 */
package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment

class LoginFactoryLambda(private val fragment: LoginFragment) :
    kotlin.jvm.internal.Lambda<Any>(0), kotlin.Function0<Any> {
    override fun invoke(): Any {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity yet.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
