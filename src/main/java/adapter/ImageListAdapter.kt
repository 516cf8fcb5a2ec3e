/*
 * Adapter for a list of how-to steps, each row inflated from item_image. Position i shows
 * images[i] in imageView and items[i] in titleText. The count comes from items alone, so images
 * needs at least as many entries.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R

/** Steps of a how-to sheet: the image of each step with its caption, paired by index. */
class ImageListAdapter(val items: Array<String>, private val images: Array<Int>) :
    RecyclerView.Adapter<ImageListAdapter.StepViewHolder>() {

    class StepViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageView)
        val caption: TextView = view.findViewById(R.id.titleText)
    }

    override fun getItemCount() = items.size

    /**
     * Rows are inflated with the parent's context and left unattached, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StepViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false))

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        holder.image.setImageResource(images[position])
        holder.caption.text = items[position]
    }
}
