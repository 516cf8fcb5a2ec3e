/*
 * Feeds two flows into the welcome fragment. With kind 0, each non-null user-info record copies
 * its userId into the fragment's pendingIndex, and the purchase click handler requires that value
 * to be non-zero. With any other kind, each view state chooses which of the progress bar, plan
 * list and error card is visible, and loaded plans go to the fragment's adapter. One class serves
 * both flows, so the kind given at construction must match the flow being collected, or the casts
 * in emit throw.
 */
package app.esim.activation

import android.util.Log

import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.esim.viewmodel.ErrorState
import app.esim.viewmodel.LoadingState
import app.esim.viewmodel.PlansLoaded
import app.esim.viewmodel.ViewState
import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment
import kotlinx.coroutines.flow.FlowCollector

class ESimFlowCollector(
    @JvmField val fragment: WelcomeToESimFragment,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Kind is fixed for each instance, so a collector only ever takes one of these two
        // branches.
        when (kind) {
            // A null record is skipped, which leaves pendingIndex holding its previous value.
            0 -> { val f = fragment
                (value as UserInfoEntity?)?.let { userInfo ->
                    f.pendingIndex = userInfo.userId
                    Log.d("WelcomeToESimFragment", "setupObservers: " + userInfo.userId)
                }
                Unit
            }
            else -> { val f = fragment
                // Any emitted value that is not a ViewState throws ClassCastException here.
                val viewState = value as ViewState
                if (viewState is LoadingState) {
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).tertiaryCard as ProgressBar).setVisibility(View.VISIBLE)
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).listView as RecyclerView).setVisibility(View.GONE)
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).secondaryCard as CardView).setVisibility(View.GONE)
                } else if (viewState is PlansLoaded) {
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).tertiaryCard as ProgressBar).setVisibility(View.GONE)
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).listView as RecyclerView).setVisibility(View.VISIBLE)
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).secondaryCard as CardView).setVisibility(View.GONE)
                    // Without an adapter, the views are already switched, but no list is shown and
                    // no plan is chosen.
                    val adapter = f.adapter ?: return
                    @Suppress("UNCHECKED_CAST")
                    val plans = viewState.plans as List<ESimPlanUiModel>
                    adapter.submitList(plans)
                    // Only a single plan is preselected for the user. Zero or several plans
                    // disable the primary card instead; for example, a list of three leaves
                    // selectedPlan untouched.
                    if (plans.size == 1) {
                        f.selectedPlan = plans[0]
                        adapter.submitList(plans)
                    } else {
                        ((f.binding ?: throw UninitializedPropertyAccessException("binding")).primaryCard as CardView).setEnabled(false)
                    }
                } else {
                    // Only LoadingState, PlansLoaded and ErrorState are handled. Any other
                    // ViewState throws here, before any view changes.
                    if (viewState !is ErrorState) { throw NoWhenBranchMatchedException() }
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).tertiaryCard as ProgressBar).setVisibility(View.GONE)
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).listView as RecyclerView).setVisibility(View.GONE)
                    ((f.binding ?: throw UninitializedPropertyAccessException("binding")).secondaryCard as CardView).setVisibility(View.VISIBLE)
                    (f.binding ?: throw UninitializedPropertyAccessException("binding")).titleText.setText(viewState.message)
                }
            }
        }
    }
}
