package app.viewmodel.voicemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.communicationData.voiceMailsData.repository.VmRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VoiceMailsViewModel @Inject constructor(
    val repository: VmRepositoryImpl
) : ViewModel() {
    /**
     * Each flag starts false and reports the outcome of the matching repository call.
     */
    private val _voicemailDeleted = MutableStateFlow(false)
    val voicemailDeleted: StateFlow<Boolean> = _voicemailDeleted

    private val _voicemailDownloaded = MutableStateFlow(false)
    val voicemailDownloaded: StateFlow<Boolean> = _voicemailDownloaded

    private val _voicemailSeen = MutableStateFlow(false)
    val voicemailSeen: StateFlow<Boolean> = _voicemailSeen

    /**
     * Every emission of the download flow goes to a collector of kind 1; the collection lives as
     * long as the ViewModel scope.
     */
    fun downloadMp3(mp3FileName: String){
        viewModelScope.launch{
            repository.downloadVoicemail(mp3FileName).collect(VoicemailCollector(this@VoiceMailsViewModel, collectorKind = 1))
        }
    }
}
