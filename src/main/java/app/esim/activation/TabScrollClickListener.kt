/*
 * Steps a RecyclerView forward one item on each click and wraps back to the start after the last
 * index. The current index lives in a Ref.IntRef passed in by the creator, so it persists across
 * clicks and is shared with the creator. Kind picks the last index: 3 for kinds 0 and 1, and 6 for
 * any other kind.
 */
package app.esim.activation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class TabScrollClickListener(
    private val position: Ref.IntRef,
    private val texts: Array<String>,
    private val recyclerView: RecyclerView,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 cycle through 0, 1, 2 and 3. For example, 2 becomes 3 and scrolls
                // to 3, then 3 becomes 0 and scrolls back to the top.
                if (position.element < 3) {
                    position.element = position.element + 1
                    recyclerView.smoothScrollToPosition(position.element)
                } else {
                    position.element = 0
                    recyclerView.smoothScrollToPosition(0)
                }
            }
            1 -> {
                if (position.element < 3) {
                    position.element = position.element + 1
                    recyclerView.smoothScrollToPosition(position.element)
                } else {
                    position.element = 0
                    recyclerView.smoothScrollToPosition(0)
                }
            }
            else -> {
                // Any other kind cycles through seven positions, 0 to 6, before wrapping to 0.
                if (position.element < 6) {
                    position.element = position.element + 1
                    recyclerView.smoothScrollToPosition(position.element)
                } else {
                    position.element = 0
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }
}
