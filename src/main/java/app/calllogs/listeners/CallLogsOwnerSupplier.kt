/*
 * Zero-argument supplier that picks an owner-related value for ViewModel lookup according to the
 * type fixed at construction; types 0 and 1 read from the activity, so they need the fragment to
 * be attached.
 */
package app.calllogs.listeners

import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import kotlin.jvm.internal.Lambda

class CallLogsOwnerSupplier(
    private val fragment: CallLogsFragment,
    private val type: Int
) : Lambda<Any?>(0),
    () -> Any? {
    // 0: activity view model store, 1: activity creation extras, otherwise the fragment itself
    override operator fun invoke(): Any? {
        return when (type) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment
        }
    }
}
