/*
 * Yields the LoginFragment host activity's default ViewModelProvider.Factory, typed as a factory
 * so callers need no cast from Any.
 */
package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment

class LoginFactoryLambdaAlt(private val fragment: LoginFragment) : kotlin.jvm.internal.Lambda<androidx.lifecycle.ViewModelProvider.Factory>(0), kotlin.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    /**
     * Called before the fragment is attached, requireActivity throws.
     */
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
