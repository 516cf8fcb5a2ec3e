package app.calllog

import androidx.lifecycle.ViewModel
import com.quadevan.app.data.communicationData.callLogsData.repository.CallLogRepositoryImpl
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.MutableSharedFlow

/** Hides calls for the call-history tab; the list itself is synced by AuthViewModel.refreshCallLogs. */
class CallLogViewModel(val repository: CallLogRepositoryImpl) : ViewModel() {
    /** Progress and outcome of hiding a call (Success carries its id); only real requests emit. */
    val deleteState = MutableSharedFlow<NetworkResources<*>>(extraBufferCapacity = 4)
}
