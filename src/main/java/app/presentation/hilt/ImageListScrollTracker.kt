/*
 * After each scroll, stores the position of the first fully visible image item into a shared
 * Ref.IntRef for other listeners to read.
 */
package app.presentation.hilt

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ImageListAdapter
import kotlin.jvm.internal.Ref

class ImageListScrollTracker(val adapter: ImageListAdapter, val indexRef: Ref.IntRef) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Unchecked cast, so the list must use a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Gives -1 while no item is completely in view; the previous index is then kept.
        val visibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Guard bounds against adapter size
        if (visibleIndex >= 0 && visibleIndex < adapter.items.size) {
            indexRef.element = visibleIndex
        }
    }
}
