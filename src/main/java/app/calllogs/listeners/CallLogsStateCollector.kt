/*
 * Turns each `NetworkResources` state of the call logs flow into view changes on the fragment.
 * Loading is ignored. A non-empty Success shows the list card, refreshes the adapter's `openIds`
 * with the entities and submits the full list. A null or empty Success shows the status text
 * instead. An Error shows a banner only when it carries a message.
 */
package app.calllogs.listeners

import android.view.View
import androidx.cardview.widget.CardView
import app.ui.listmodels.CallListItem
import app.ui.listmodels.CallLogItem
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

public class CallLogsStateCollector(
    private val fragment: CallLogsFragment
) : FlowCollector<NetworkResources<*>> {

    public override suspend fun emit(value: NetworkResources<*>): Unit = when (value) {
        is NetworkResources.Loading -> Unit
        is NetworkResources.Success -> {
            // The data may mix date separators with `CallLogItem` rows, so it is read as an
            // untyped list.
            val data = value.data as List<Any>?
            if (data != null && !data.isEmpty()) {
                val binding = this@CallLogsStateCollector.fragment.binding
                binding.statusText.visibility = View.GONE
                (binding.secondCard as CardView).visibility = View.VISIBLE
                val adapter = this@CallLogsStateCollector.fragment.callLogsAdapter
                // Keep the unfiltered entities for searching
                val openIds = adapter.openIds
                // `openIds` is cleared before it is refilled, so entities from an earlier emission
                // do not pile up. Only `CallLogItem` rows add to it. For example, [separator, item
                // A, item B] leaves the entities of A and B in `openIds`, while the adapter shows
                // all three rows.
                openIds.clear()
                val onlyItems = data.filterIsInstance<CallLogItem>()
                val entities = onlyItems.map { item -> item.entity }
                openIds.addAll(entities)
                // The list is submitted with its separators intact, which is what the adapter
                // displays until a search replaces it.
                adapter.submitList(data as List<CallListItem>)
            } else {
                val binding = this@CallLogsStateCollector.fragment.binding
                binding.statusText.visibility = View.VISIBLE
                (binding.secondCard as CardView).visibility = View.GONE
            }
        }
        is NetworkResources.Error -> {
            val msg = value.message
            // An Error with a null message changes nothing on screen.
            if (msg != null) {
                CallLogsFragment.showBanner(this@CallLogsStateCollector.fragment, msg)
            }
            Unit
        }
    }
}
