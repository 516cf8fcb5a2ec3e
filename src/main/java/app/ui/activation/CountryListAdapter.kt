/*
 * Shows ESimPlanUiModel plans as simple rows and replaces the whole list on submitList. The row at
 * selectedPosition is drawn as selected. Each row's click goes through a ClickDispatcher built
 * with 2, the holder and this adapter.
 */
package app.ui.activation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialer.ClickDispatcher
import com.quadevan.app.R
import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel

/** The eSIM data plans of the welcome screen; a tap selects the plan and hands it to [onItemClick]. */
class CountryListAdapter(val onItemClick: (ESimPlanUiModel) -> Unit) : RecyclerView.Adapter<CountryViewHolder>() {
    /**
     * Only submitList replaces items, so the list and the full redraw always change together.
     */
    var items: List<ESimPlanUiModel> = emptyList()
        private set

    /** -1 while no plan is selected. */
    var selectedPosition = -1

    fun submitList(plans: List<ESimPlanUiModel>) {
        items = plans
        // selectedPosition is kept across a new list, so the same index stays highlighted in the
        // new data.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple_row, parent, false))

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val plan = items[position]
        holder.title.text = plan.nameEn
        holder.subtitle.text = plan.descriptionEn
        holder.value.text = plan.priceFormatted
        // This is set on every bind because recycled views keep the selected state of the row they
        // showed before.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener(ClickDispatcher(2, holder, this))
    }
}

class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    val value: TextView = itemView.findViewById(R.id.value)
}
