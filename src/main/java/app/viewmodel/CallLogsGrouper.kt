package app.viewmodel

import app.ui.listmodels.CallDateSeparator
import app.ui.listmodels.CallListItem
import app.ui.listmodels.CallLogItem
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Groups call logs by date and emits the result to the shared call logs StateFlow.
 *
 * This [FlowCollector] transforms a flat list of [CallLogsEntity] objects into a
 * grouped list of [CallDateSeparator] and [CallLogItem] objects for UI display.
 *
 * @property viewModel The [AuthViewModel] instance owning the `callLogs` StateFlow.
 *  Any other result is emitted directly to `callLogs`.
 */
class CallLogsGrouper(
    private val viewModel: AuthViewModel
) : FlowCollector<NetworkResources<List<CallLogsEntity>>> {

    /**
     * Only a Success is regrouped; every other NetworkResources is forwarded unchanged.
     */
    override suspend fun emit(value: NetworkResources<List<CallLogsEntity>>) {
        if (value is NetworkResources.Success) {

            val groupedList: MutableList<CallListItem> = mutableListOf()

            // A Success with null data still emits an empty Success list, never nothing.
            value.data?.let { logs ->

                logs
                    .groupBy {
                        // Groups by the text before the first space, e.g. "2023-05-01 14:30" falls
                        // under "2023-05-01". A date with no space is used whole.
                        it.callDate.split(" ").first()
                    }
                    .forEach { (date, logs) ->
                        groupedList += CallDateSeparator(date)
                        // groupBy keeps first-seen key order and element order, so each header
                        // precedes its own entries.
                        groupedList += logs.map { log ->
                            CallLogItem(log)
                        }
                    }
            }

            viewModel.callLogs.emit(NetworkResources.Success(groupedList))

        } else {
            // Unchecked cast. It holds because non-Success results are forwarded unchanged.
            viewModel.callLogs.emit(value as NetworkResources<List<CallListItem>>)
        }
    }
}
