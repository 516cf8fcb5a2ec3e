/*
 * Returns the hosting activity's default ViewModel provider factory for SettingsFragment.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import kotlin.jvm.internal.Lambda

class SettingsFactorySupplier(
    val fragment: SettingsFragment,
) : Lambda<Any>(0), () -> Any {
    /**
     * requireActivity throws while the fragment is detached.
     */
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
