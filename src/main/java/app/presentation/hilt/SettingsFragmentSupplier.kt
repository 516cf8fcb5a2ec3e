/*
 * Returns one of three objects for SettingsFragment, chosen by kind: the activity's ViewModel
 * store, its creation extras, or the fragment.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import kotlin.jvm.internal.Lambda

class SettingsFragmentSupplier(
    val fragment: SettingsFragment,
    val kind: Int,
) : Lambda<Any>(0), () -> Any {
    /**
     * Any kind other than 0 or 1 returns the fragment.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}
