/*
 * Zero-argument supplier that returns the hosting activity's default ViewModel factory;
 * requireActivity throws if it is called while the fragment is not attached.
 */
package app.calllogs.listeners

import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import kotlin.jvm.internal.Lambda

class CallLogsFactorySupplier(
    private val fragment: CallLogsFragment
) : Lambda<Any?>(0),
    () -> Any? {
    override operator fun invoke(): Any? = fragment.requireActivity().defaultViewModelProviderFactory
}
