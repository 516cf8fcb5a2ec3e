/*
 * Adapter for the welcome carousel's text pages, inflated from item_onboarding_text with the given
 * context. Each page shows its place as "n/total" and one of four description strings.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment

/**
 * Text pages of the welcome carousel, one per image page of the fragment's ImageAdapter.
 */
class TextAdapter(private val context: Context, private val fragment: WelcomeFragment) :
    RecyclerView.Adapter<TextAdapter.Holder>() {
    private val descriptions = intArrayOf(R.string.welcome1_desc, R.string.welcome2_desc, R.string.welcome3_desc, R.string.welcome4_desc)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_onboarding_text, parent, false))

    /**
     * The count is read from the fragment's ImageAdapter on each call, so text pages match image
     * pages.
     */
    override fun getItemCount() = fragment.imgAdapter.items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Position 1 of four gives "2/4".
        holder.itemView.findViewById<TextView>(R.id.titleText).text = "${position + 1}/$itemCount"
        // The modulo wraps when there are more pages than descriptions, so position 5 shows
        // descriptions[1].
        holder.itemView.findViewById<TextView>(R.id.descriptionText).setText(descriptions[position % descriptions.size])
    }
}
