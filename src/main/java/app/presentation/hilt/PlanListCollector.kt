/*
 * Renders the plan-list flow into the subscription screen. A loading state toggles the progress
 * bar, and a success builds a fresh adapter over every plan except the active one. An error raises
 * a retry dialog whose buttons the fragment handles. Rows call back into
 * ManageSubscriptionHandler, so a tap on a plan reaches its plan-selection branch.
 */
package app.presentation.hilt

import adapters.PlanAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanList
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import com.quadevan.app.utils.model.NetworkResources
import dialogs.showAlertDialog
import kotlinx.coroutines.flow.FlowCollector

class PlanListCollector(private val fragment: ManageSubscriptionFragment) :
    FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {

        val result = value
        when (result) {
            is NetworkResources.Loading -> {

                // The header stays hidden while loading and comes back only once a list is shown,
                // not when loading merely ends.
                if (result.isLoading) {
                    fragment.binding.loadingBar.visibility = View.VISIBLE
                    fragment.binding.headerView.visibility = View.GONE
                } else {
                    fragment.binding.loadingBar.visibility = View.GONE
                }

            }

            is NetworkResources.Success -> {
                (result.data as SubscriptionPlanList?)?.let {

                    //remove the active subscription from this list

                    val updatedList = SubscriptionPlanList().apply {

                        // Plans are matched on planId against the subscription stored by handler
                        // block 1; if none match, every plan is listed.
                        val filtered = it.filter {
                            it.planId != fragment.userActiveSubscriptionInfo.planId
                        }

                        // The filtered copy goes into a new SubscriptionPlanList, so the received
                        // list is left unchanged.
                        addAll(filtered)

                    }

                    // A row tap goes to handler block 3, the plan-selection branch.
                    val adapter = PlanAdapter(updatedList, ManageSubscriptionHandler(fragment, 3))
                    (fragment.binding.listView as RecyclerView).adapter = adapter
                    (fragment.binding.listView as RecyclerView).layoutManager =
                        LinearLayoutManager(fragment.requireActivity(), RecyclerView.VERTICAL, false)
                    fragment.binding.headerView.visibility = View.VISIBLE

                }
            }

            is NetworkResources.Error -> {
                // A null message shows no dialog and leaves the screen as it was.
                result.message?.let { message ->
                    showAlertDialog(
                        context = fragment.requireContext(),
                        title = "Error",
                        message = "Error: $message\n\nPlease check your internet connection.",
                        positiveButtonText = "Retry?",
                        negativeButtonText = "Cancel",
                        listener = fragment
                    )
                }
            }
        }






    }
}
