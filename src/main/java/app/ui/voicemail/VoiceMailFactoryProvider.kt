/*
 * Returns the hosting activity's default ViewModel factory; requireActivity throws
 * IllegalStateException if the fragment is not attached when this is called.
 */
package app.ui.voicemail

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's default ViewModel factory.
 */
class VoiceMailFactoryProvider(
    private val fragment: VoiceMailsFragment,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
