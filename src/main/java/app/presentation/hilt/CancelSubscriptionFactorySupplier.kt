/*
 * Returns the hosting activity's default ViewModel provider factory as a no-argument function for
 * CancelSubscriptionFragment.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment
import kotlin.jvm.internal.Lambda

class CancelSubscriptionFactorySupplier(
    val fragment: CancelSubscriptionFragment,
) : Lambda<Any>(0), () -> Any {
    /**
     * requireActivity throws while the fragment is detached.
     */
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
