/*
 * Wraps one VoicemailsEntity as a VoicemailListItem, and its toString labels it Voicemail, without
 * the Item suffix.
 */
package app.ui.listmodels

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity

data class VoicemailItem(val entity: VoicemailsEntity) : VoicemailListItem() {
    override fun toString(): String = "Voicemail(entity=$entity)"
}
