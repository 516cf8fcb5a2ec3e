/*
 * Handles the welcome screen's clicks, with the kind given at construction choosing the action.
 * Kinds 0 to 2 log an analytics event, then show a how-to bottom sheet or navigate to activation
 * or rates. Kind 3 goes back, and any other kind starts a plan purchase. The purchase path reads
 * the fragment's selectedPlan and pendingIndex, which the flow collector fills, and drives the
 * billing view model's purchaseState so that observers see a preparing state and, on failure, an
 * error.
 */
package app.esim.activation

import adapter.ImageListAdapter
import app.esim.viewmodel.queryProductCoroutine
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.di.InternationalCallsPricingDirections
import app.esim.viewmodel.PreparingPurchaseState
import app.esim.viewmodel.PurchaseError
import app.esim.viewmodel.ReconnectListener
import callbacks.ClientStateListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment
import decoration.ColorItemDecoration
import kotlinx.coroutines.launch

class WelcomeClickListener(
    @JvmField val fragment: WelcomeToESimFragment,
    @JvmField val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            1 -> { val f = fragment
                val fa = f.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(fa)
                // An empty Bundle is logged, so only the event name is recorded.
                analytics.logEvent("and_esim_how_to_activate", Bundle())
                f.findNavController().navigate(R.id.action_welcomeFragment_to_navigation_activate_sim)
            }
            2 -> { val f = fragment
                val fa = f.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(fa)
                analytics.logEvent("and_esim_to_rates", Bundle())
                val directions = InternationalCallsPricingDirections("data")
                f.findNavController().navigate(directions)
            }
            0 -> { val f = fragment
                val fa = f.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(fa)
                analytics.logEvent("and_esim_how_to_use", Bundle())
                // Both arrays hold four entries in step order and are handed together to the
                // adapter, so adding a step means extending both.
                val imageUris = arrayOf<Int>(
                    R.drawable.how_step1,
                    R.drawable.how_step2,
                    R.drawable.how_step3,
                    R.drawable.how_step4,
                )
                val captions = arrayOf<String>(
                    f.getString(R.string.step1_desc),
                    f.getString(R.string.step_two_desc),
                    f.getString(R.string.step3_desc),
                    f.getString(R.string.step4_desc),
                )
                val dialog = BottomSheetDialog(f.requireActivity(), R.style.BottomDialogTheme)
                val inflater = f.layoutInflater
                // With a null parent, the root's layout params from XML are not applied at
                // inflation; the dialog supplies its own when setContentView runs.
                val root = inflater.inflate(R.layout.layout_step_bottom_sheet, null)
                val pager = root.findViewById<View>(R.id.pager) as RecyclerView
                val adapter = ImageListAdapter(captions, imageUris)
                pager.adapter = adapter
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the steps scroll sideways.
                pager.layoutManager = LinearLayoutManager(f.requireContext(), 0, false)
                val decorator = ColorItemDecoration()
                val primary = ContextCompat.getColor(f.requireContext(), R.color.colorParticleVoice)
                val secondary = ContextCompat.getColor(f.requireContext(), R.color.colorParticleBlue)
                decorator.firstColor = primary
                decorator.secondColor = secondary
                pager.addItemDecoration(decorator)
                // The snap helper settles each fling on a single item, giving the list page-like
                // stops.
                val helper = LinearSnapHelper()
                helper.attachToRecyclerView(pager)
                // One mutable int box is passed to both the scroll listener and the next-button
                // listener, so they work on the same counter.
                val pos = kotlin.jvm.internal.Ref.IntRef()
                val scrollCallback = ScrollPositionListener(adapter, pos)
                pager.addOnScrollListener(scrollCallback)
                val nextBtn = root.findViewById<View>(R.id.btn_next) as CardView
                nextBtn.setOnClickListener(TabScrollClickListener(pos, captions, pager, 0))
                dialog.setContentView(root)
                dialog.show()
            }
            // Unlike kinds 0 to 2, going back logs no analytics event.
            3 -> { val f = fragment; f.findNavController().navigateUp() }
            else -> { val f = fragment
                // Without a selected plan, the click does nothing at all, not even the loading
                // message.
                f.selectedPlan?.let { selectedPlanUi ->
                    val billingPlanId = selectedPlanUi.googleId.toString()
                    // The loading message appears before the pendingIndex check, so it is also
                    // shown when pendingIndex is 0 and the purchase branch is skipped.
                    f.showLoading("Initializing purchase...")
                    if (f.pendingIndex != 0) {
                        val billingViewModel = f.billingViewModel
                        val activity = f.requireActivity()
                        val pendingIndex = f.pendingIndex
                        val purchaseState = billingViewModel.purchaseState
                        // setValue applies at once on the calling thread. The postValue calls
                        // below are queued to the main thread, so their errors arrive after
                        // PreparingPurchaseState.
                        purchaseState.setValue(PreparingPurchaseState)
                        // A finishing or destroyed activity cannot host the billing flow, so the
                        // purchase stops here with an error state.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            val billingClient = billingViewModel.billingClient
                            if (!billingClient.isReady()) {
                                Log.e(
                                    "ESimViewModel",
                                    "purchaseESim: BillingClient is not ready. Attempting to reconnect...",
                                )
                                // The error is reported while a reconnect is started. The plan id,
                                // activity and pendingIndex are carried into the listener passed
                                // to startConnection.
                                purchaseState.postValue(PurchaseError("Google Play Billing service is not ready"))
                                val listener = ReconnectListener(billingViewModel, activity, billingPlanId, pendingIndex)
                                billingViewModel.billingClient.startConnection(
                                    ClientStateListener(3, listener, billingViewModel),
                                )
                            } else {
                                // The product query runs in the view model's scope, so it outlives
                                // this click and is cancelled when the view model is cleared.
                                billingViewModel.viewModelScope.launch {
                                    queryProductCoroutine(billingPlanId, billingViewModel, activity)
                                }
                            }
                        } else {
                            Log.e(
                                "ESimViewModel",
                                "purchaseESim: Activity is finishing or destroyed, cannot launch billing flow",
                            )
                            purchaseState.postValue(PurchaseError("Cannot launch billing flow - activity is not in a valid state"))
                        }
                    }
                }
            }
        }
    }
}
