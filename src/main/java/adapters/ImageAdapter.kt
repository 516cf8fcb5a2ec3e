/*
 * Adapter for the welcome carousel's image pages, each inflated from item_onboarding_image and
 * showing one of four fixed drawables. TextAdapter takes its count from items, so both carousels
 * keep the same length.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment

/**
 * Image pages of the welcome carousel; its item count sets the number of pages and dots.
 */
class ImageAdapter(private val fragment: WelcomeFragment) : RecyclerView.Adapter<ImageAdapter.Holder>() {
    /**
     * Public because TextAdapter reads its size through the fragment.
     */
    val items = listOf(R.drawable.how_step1, R.drawable.how_step2, R.drawable.how_step3, R.drawable.how_step4)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_onboarding_image, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(items[position])
    }
}
