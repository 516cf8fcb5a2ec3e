/*
 * Runs one of three actions on each voicemail entity it is invoked with, picked by the action code
 * fixed at construction. Code 0 marks the entity seen and opens its detail sheet. Code 1 logs an
 * analytics event and calls authViewModel.blockNumber with its isBlocked flag and caller. Any
 * other code logs a delete event and deletes the entity.
 */
package app.ui.voicemail

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import app.viewmodel.voicemail.deleteVoicemail
import app.viewmodel.voicemail.markVoicemailAsSeen
import kotlinx.coroutines.launch

class VoicemailActionHandler(
    private val fragment: VoiceMailsFragment,
    private val action: Int,
) : Function1<VoicemailsEntity, Unit> {

    override fun invoke(entity: VoicemailsEntity) {
        when (action) {
            0 -> {
                fragment.voiceMailsViewModel.markVoicemailAsSeen(entity.id)
                fragment.lifecycleScope.launch {
                    fragment.showVoicemailDetail(entity)
                }
            }

            1 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_block_number", Bundle())

                fragment.authViewModel.blockNumber(entity.isBlocked, entity.callFrom)
            }

            else -> {
                // Any code other than 0 or 1, such as 2 or -1, lands here.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent(
                    "and_delete_voicemail", Bundle()
                )
                fragment.voiceMailsViewModel.deleteVoicemail(entity)
            }
        }
    }
}
