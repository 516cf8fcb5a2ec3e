package app.viewmodel

import app.ui.listmodels.CallDateSeparator
import app.ui.listmodels.CallListItem
import app.ui.listmodels.CallLogItem
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Groups the latest call logs by date and emits the result to the shared
 * call logs StateFlow.
 *
 * Logic is identical to [CallLogsGrouper]; see that class for the full
 * explanation of the date-grouping behavior. It is used for the
 * [getLatestCallLogs] flow.
 *
 * @property viewModel The [AuthViewModel] instance owning the `callLogs` StateFlow.
 */
class LatestCallLogsGrouper(
    private val viewModel: AuthViewModel
) : FlowCollector<NetworkResources<List<CallLogsEntity>>> {

    /**
     * Only a Success is regrouped; other states reach callLogs as they are.
     */
    override suspend fun emit(value: NetworkResources<List<CallLogsEntity>>) {
        if (value is NetworkResources.Success) {

            val groupedList: MutableList<CallListItem> = mutableListOf()

            // Null data on a Success yields an empty grouped list.
            value.data?.let { logs ->

                logs
                    .groupBy {
                        // Key is the text before the first space, e.g. "2023-05-01 09:00" becomes
                        // "2023-05-01".
                        it.callDate.split(" ").first()
                    }
                    .forEach { (date, logs) ->
                        groupedList += CallDateSeparator(date)
                        // Headers come in the order each date first appears, with entries keeping
                        // their input order.
                        groupedList += logs.map { log ->
                            CallLogItem(log)
                        }
                    }
            }

            viewModel.callLogs.emit(NetworkResources.Success(groupedList))

        } else {
            // Unchecked cast of a non-Success result. It holds because no list content is read.
            viewModel.callLogs.emit(value as NetworkResources<List<CallListItem>>)
        }
    }
}
