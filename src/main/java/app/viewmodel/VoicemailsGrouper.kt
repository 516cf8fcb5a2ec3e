package app.viewmodel

import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import app.ui.listmodels.VoicemailListItem
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Groups voicemails by date and emits the result to the shared voicemail StateFlow.
 *
 * This [FlowCollector] transforms a flat list of [VoicemailsEntity] objects into a
 * grouped list of [VoicemailDateHeader] and [VoicemailItem] objects for display in the UI.
 *
 * @property viewModel The [AuthViewModel] instance owning the `voicemails` StateFlow.
 * Any other result is emitted directly to `voicemails`.
 */
class VoicemailsGrouper(
    private val viewModel: AuthViewModel
) : FlowCollector<NetworkResources<List<VoicemailsEntity>>> {

    /**
     * Turns a Success into a list of date headers and entries; other states pass through
     * unchanged.
     */
    override suspend fun emit(value: NetworkResources<List<VoicemailsEntity>>) {

        if (value is NetworkResources.Success) {

            val groupedList: MutableList<VoicemailListItem> = mutableListOf()

            // Null data on a Success still emits an empty Success list.
            value.data?.let { voicemails ->

                voicemails.groupBy {
                    // "2023-05-01 14:30" groups under "2023-05-01"; callDate with no space is used
                    // whole.
                    it.callDate.split(" ").first()  // extract date part
                }.forEach { (date, voicemailsInDate) ->

                    groupedList += VoicemailDateHeader(date)
                    // groupBy keeps first-seen date order, so each header directly precedes its
                    // voicemails.
                    groupedList += voicemailsInDate.map {
                        VoicemailItem(it)
                    }
                }
            }

            viewModel.voicemails.emit(NetworkResources.Success(groupedList))

        } else {
            // Unchecked cast of a non-Success result. Only the type changes.
            viewModel.voicemails.emit(value as NetworkResources<List<VoicemailListItem>>)
        }
    }
}
