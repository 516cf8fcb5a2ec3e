/*
 * Turns voicemail flow emissions into a flat list for voicemailsLiveData. A Success payload of
 * VoicemailsEntity items becomes date headers, each followed by that date's items, and every other
 * state passes through unchanged.
 */
package app.viewmodel

import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import kotlinx.coroutines.flow.FlowCollector
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.utils.model.NetworkResources

internal class VoicemailGroupCollector(
    private val viewModel: AuthViewModel,
) : FlowCollector<NetworkResources<out Any?>> {
    override suspend fun emit(value: NetworkResources<out Any?>) {
        when (value) {
            is NetworkResources.Success -> {
                // Groups voicemails by the date part of callDate, each group led by a date header
                val list = mutableListOf<Any>()
                (value.data as List<VoicemailsEntity>?)?.let { voicemails ->
                    voicemails
                        .groupBy { vm ->
                            vm.callDate.split(" ").first()
                        }
                        .forEach { (date, items) ->
                            list.add(VoicemailDateHeader(date))
                            // Dates keep the order in which they first appear, so entries dated A,
                            // A, B yield header A, two items, header B, one item.
                            list.addAll(items.map { VoicemailItem(it) })
                        }
                }
                // A null payload still posts Success, with an empty list.
                viewModel.voicemailsLiveData.value = NetworkResources.Success(list)
            }

            else -> viewModel.voicemailsLiveData.value = value
        }
    }
}
