/*
 * Supplies, on each call, the hosting activity's default ViewModel factory, so the activity must
 * be attached.
 */
package app.auth.support

import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment
import kotlin.jvm.internal.Lambda

class ConnectFactorySupplier(
    @JvmField val fragment: ConnectFragment
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
