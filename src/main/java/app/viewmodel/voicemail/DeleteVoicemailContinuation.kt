/*
 * Launches a view-model-scoped coroutine that deletes the voicemail via the repository, passing
 * each result to NetworkResourceSink kind 0.
 */
package app.viewmodel.voicemail

import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import kotlinx.coroutines.launch

fun VoiceMailsViewModel.deleteVoicemail(voicemailsEntity: VoicemailsEntity){
    viewModelScope.launch { repository.deleteVoicemail(voicemailsEntity).collect(NetworkResourceSink(this@deleteVoicemail, 0)) }
}
