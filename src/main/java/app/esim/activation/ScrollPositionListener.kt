package app.esim.activation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ImageListAdapter
import kotlin.jvm.internal.Ref

/**
 * A scroll listener that keeps track of the first completely visible item position.
 *
 * @property itemsHolder The adapter holding the items.
 * @property visiblePosition Reference to store the visible position.
 */
internal class ScrollPositionListener(
    private val itemsHolder: ImageListAdapter,
    private val visiblePosition: Ref.IntRef,
) : RecyclerView.OnScrollListener() {

    /**
     * Called when the scroll offset changes. Updates the visible item position.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The cast fails with ClassCastException if the list is given any layout manager other
        // than LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Returns -1 (RecyclerView.NO_POSITION) when no item is fully visible, for example midway
        // through a swipe between two items.
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Keeps the last valid position instead of storing -1 or an index past the adapter's
        // items, so readers of the ref always get a usable index.
        if (firstCompletelyVisibleItemPosition >= 0 && firstCompletelyVisibleItemPosition < itemsHolder.items.size) {
            visiblePosition.element = firstCompletelyVisibleItemPosition
        }
    }
}
