package app.viewmodel.voicemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.communicationData.voiceMailsData.repository.VmRepositoryImpl
import com.quadevan.app.utils.model.NetworkResources
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VoiceMailsViewModel @Inject constructor(
    val repository: VmRepositoryImpl
) : ViewModel() {
    /**
     * Each flow starts idle and reports the outcome of the matching repository call (the id of a
     * deleted or seen voicemail, the name of a downloaded file).
     */
    val voicemailDeleted = MutableStateFlow<NetworkResources<Int>>(NetworkResources.Loading(false))

    val voicemailDownloaded = MutableStateFlow<NetworkResources<String>>(NetworkResources.Loading(false))

    val voicemailSeen = MutableStateFlow<NetworkResources<Int>>(NetworkResources.Loading(false))

    /**
     * Every emission of the download flow goes to a collector of kind 1; the collection lives as
     * long as the ViewModel scope.
     */
    fun downloadMp3(mp3FileName: String){
        viewModelScope.launch{
            repository.downloadVoicemail(mp3FileName).collect(NetworkResourceSink(this@VoiceMailsViewModel, 1))
        }
    }
}
