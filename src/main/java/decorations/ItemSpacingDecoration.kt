/*
 * Sets item offsets so each item except the last gets a gap on its trailing side: on the right for
 * a horizontal LinearLayoutManager, and at the bottom otherwise.
 */
package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 8 dp of space after every item but the last. */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position != RecyclerView.NO_POSITION && position < last) {
            // Truncated to whole pixels: density 2.75 gives 22, and density 1.33 gives 10.
            val space = (8 * view.resources.displayMetrics.density).toInt()
            if ((parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) outRect.right = space
            else outRect.bottom = space
        }
    }
}
