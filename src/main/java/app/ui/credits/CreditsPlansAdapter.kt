/*
 * Shows credit plans as cards with their price as the title and highlights the chosen card. It
 * tracks the selection in selectedIndex, starting at -1 for none, and sets a stroke colour and
 * width for each row from that index. Each card's clicks go to ActionClickListener with action 0.
 */
package app.ui.credits

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDto
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDtoItem

class CreditsPlansAdapter(
    val plans: CreditsPlansDto,
    val listener: (CreditsPlansDtoItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means no card is selected, so no position matches it in onBindViewHolder.
     */
    var selectedIndex = -1

    override fun getItemCount(): Int = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_credits_card, parent, false)
        return CardViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CardViewHolder
        val plan = plans[position]
        val isSelected = position == selectedIndex

        // Prices that can't be parsed show as 0. Whole values drop their decimals, so "2.00"
        // becomes "2", while "2.5" stays "2.5".
        val price = plan.price.toDoubleOrNull() ?: 0.0
        val formattedPrice = if (price % 1.0 == 0.0) {
            price.toInt().toString() // "2.00" → "2"
        } else {
            price.toString()
        }

        holder.titleView.text = formattedPrice

        val colorRes = when {
            isSelected -> ContextCompat.getColor(holder.itemView.context, R.color.primary)
            else -> ContextCompat.getColor(holder.itemView.context, R.color.primaryXLight)
        }
        holder.cardView.strokeColor = colorRes

        // Width in pixels from dp: 2dp when selected and 0.8dp otherwise; at density 3.0 this
        // gives 6 and 2, since 2.4 is cut down to an integer.
        holder.cardView.strokeWidth = (
            (if (isSelected) 2f else 0.8f) *
                holder.itemView.context.resources.displayMetrics.density
            ).toInt()

        // A new listener is set on every bind, so it always carries the plan at the current
        // position.
        holder.cardView.setOnClickListener(ActionClickListener(holder.listener, 0, holder, plan))
    }
}
