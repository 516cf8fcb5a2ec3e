/*
 * Repaints the dots after the list's items on every draw, taking the count from the adapter and
 * the active dot from the layout manager; nothing is drawn without an adapter.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page dots under a horizontal list: the dot of the first visible item in [firstColor], the
 * others in [secondColor].
 */
class ColorItemDecoration : RecyclerView.ItemDecoration() {
    var firstColor = 0
    var secondColor = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: return
        val density = parent.resources.displayMetrics.density
        val radius = 4 * density
        val gap = 16 * density
        // Without a LinearLayoutManager, the first dot is active; when no item is visible, the
        // position is -1 (NO_POSITION), which matches no dot.
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // Centres the row: with a width of 1080 px, density 2 and 3 items, the gap is 32 px and
        // the dots fall at 508, 540 and 572.
        var x = (parent.width - gap * (count - 1)) / 2f
        val y = parent.height - 12 * density
        for (i in 0 until count) {
            paint.color = if (i == active) firstColor else secondColor
            c.drawCircle(x, y, radius, paint)
            x += gap
        }
    }
}
