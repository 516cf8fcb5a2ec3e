/*
 * Launches a view-model-scoped coroutine that marks the voicemail seen, passing each result to
 * NetworkResourceSink kind 2.
 */
package app.viewmodel.voicemail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun VoiceMailsViewModel.markVoicemailAsSeen(voicemailId: Int){
    viewModelScope.launch { repository.markVoicemailAsSeen(voicemailId).collect(NetworkResourceSink(this@markVoicemailAsSeen, 2))  }
}
