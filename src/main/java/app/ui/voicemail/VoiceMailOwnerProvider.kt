package app.ui.voicemail

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's ViewModel store (kind 0), the activity's default
 * creation extras (kind 1) or the fragment itself (any other kind).
 */
class VoiceMailOwnerProvider(
    private val fragment: VoiceMailsFragment,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Any kind other than 0 or 1 falls through to the fragment, so an unknown kind never throws.
     */
    override fun invoke(): Any = when (kind) {
        // requireActivity throws if the fragment is not attached, so this must run only after
        // attachment.
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}
