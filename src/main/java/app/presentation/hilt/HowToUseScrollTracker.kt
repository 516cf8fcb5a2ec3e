/*
 * After each scroll, records the fully visible how-to-use page into a shared Ref.IntRef that other
 * code reads later.
 */
package app.presentation.hilt

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.HowToUseAdapter
import kotlin.jvm.internal.Ref

class HowToUseScrollTracker(val adapter: HowToUseAdapter, val indexRef: Ref.IntRef) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Unchecked cast: any other layout manager throws ClassCastException.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        // A -1 (no item fully visible mid-scroll) is ignored, keeping the last full page.
        if (firstVisible >= 0 && firstVisible < adapter.titles.size) {
            indexRef.element = firstVisible
        }
    }
}
