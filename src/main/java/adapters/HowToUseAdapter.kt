/*
 * Builds each page in code rather than from a layout: a vertical, horizontally centred
 * LinearLayout holding an ImageView and two centred TextViews. PageHolder reads those children by
 * index, and onBindViewHolder fills them from the three arrays at the same position.
 */
package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Full-width pages of the how-to-use sheet: an image, its title and its description, read in
 * matching order.
 */
class HowToUseAdapter(
    val titles: Array<out String?>,
    val descriptions: Array<out String?>,
    val images: Array<Int>,
) : RecyclerView.Adapter<HowToUseAdapter.PageHolder>() {
    /**
     * Children 0, 1 and 2 must stay image, title and description in onCreateViewHolder's addView
     * order, or these casts fail or text lands in the wrong view.
     */
    class PageHolder(val page: LinearLayout) : RecyclerView.ViewHolder(page) {
        val image = page.getChildAt(0) as ImageView
        val title = page.getChildAt(1) as TextView
        val description = page.getChildAt(2) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val context = parent.context
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ImageView(context).apply { adjustViewBounds = true })
            addView(TextView(context).apply { gravity = Gravity.CENTER; textSize = 18f })
            addView(TextView(context).apply { gravity = Gravity.CENTER })
        }
        return PageHolder(page)
    }

    /**
     * The count follows titles, so descriptions and images must be at least as long. A null title
     * or description shows as empty text.
     */
    override fun getItemCount() = titles.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.image.setImageResource(images[position])
        holder.title.text = titles[position]
        holder.description.text = descriptions[position]
    }
}
