/*
 * Renders the usage report: mode 0 navigates up on a back press, and any other mode casts its
 * argument to HomeEvent and updates the binding. A success with both usage fields present shows
 * downlink, uplink and total figures, the semicircular chart and a sorted per-item list; if either
 * field is null, the no-data layout is shown instead. After any success the view model's _uiEvent
 * is set to NoneEvent, and handling that event is what hides the loading bar.
 */
package app.esim.activation

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.dialer.SortComparator
import app.esim.viewmodel.*
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimUsageReportFragment

class ESimUsageReportCallback(val fragment: ESimUsageReportFragment, val mode: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (mode) {
            0 -> {
                p0 as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }
            else -> {
                p0 as HomeEvent
                when (p0) {
                    is UsageSuccess -> {
                        val esimUsage = p0.usage
                        // Only null counts as missing; an empty list with a total still shows the
                        // usage layout with no rows.
                        if (esimUsage.dataUsage != null && esimUsage.dataTotalUsage != null) {
                            fragment.binding.apply {
                                loNoData.visibility = View.GONE
                                loUsageRoot.visibility = View.VISIBLE
                                recyclerAmount.visibility = View.VISIBLE
                            }

                            esimUsage.dataTotalUsage?.let { totalUsage ->
                                fragment.binding.apply {
                                    // Downlink goes on the left, uplink on the right and the total
                                    // volume in the centre, each passed through the fragment's
                                    // formatDataUsage.
                                    txtLeftPrice.text = fragment.formatDataUsage(totalUsage.downlink)
                                    txtRightPrice.text = fragment.formatDataUsage(totalUsage.uplink)
                                    semiCircularProgress.apply {
                                        setUsageData(totalUsage.downlink, totalUsage.uplink, totalUsage.totalVolume)
                                    }
                                    txtCenterProgress.text = fragment.formatDataUsage(totalUsage.totalVolume)
                                }
                            }

                            esimUsage.dataUsage?.let { list ->
                                fragment.adapter.apply {
                                    usages.clear()
                                    // sortedWith returns a sorted copy, and clear plus addAll
                                    // replaces the adapter's contents, so repeated successes never
                                    // append duplicate rows; notifyDataSetChanged then redraws
                                    // every row.
                                    usages.addAll(list.sortedWith(SortComparator(1)))
                                    notifyDataSetChanged()
                                }
                            }
                        } else {
                            fragment.binding.apply {
                                loNoData.visibility = View.VISIBLE
                                loUsageRoot.visibility = View.GONE
                                recyclerAmount.visibility = View.GONE
                            }
                        }


                        // The success branch never hides loadingProgressBar itself; the NoneEvent
                        // written here does that when it is delivered back to this callback.
                        fragment.viewModel._uiEvent.value = NoneEvent
                    }

                    NoneEvent -> {
                        fragment.binding.loadingProgressBar.visibility = View.GONE
                    }
                    // HideUsageEvent changes no views.
                    HideUsageEvent -> {}
                    LoadingEvent -> {
                        fragment.binding.apply {
                            loadingProgressBar.visibility = View.VISIBLE
                            loUsageRoot.visibility = View.GONE
                            recyclerAmount.visibility = View.GONE // ✅ hide recycler while loading
                            loNoData.visibility = View.GONE
                        }
                    }
                    is UsageError -> {
                        fragment.binding.apply {

                            // The error shows the no-data layout but leaves loUsageRoot and
                            // recyclerAmount as they were, which after LoadingEvent means hidden.
                            loNoData.visibility = View.VISIBLE
                            loadingProgressBar.visibility = View.GONE
                        }

                    }
                }
            }
        }
    }
}
