/*
 * Returns the hosting activity's default ViewModel factory on each call, so view models are built
 * by the activity rather than the fragment.
 */
package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment
import kotlin.jvm.internal.Lambda

class ESimDetailsFactoryProvider(val fragment: ESimDetailsFragment) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
