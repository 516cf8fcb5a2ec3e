/*
 * Shows each plan in an item_simple_row: planNameEn in title, descriptionEn in subtitle and
 * totalAmount in value. A tapped row reports its plan through onClick.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanList

/**
 * One card per subscription plan: name, description and the price (the store price, or the
 * backend amount when the store has none).
 */
class PlanAdapter(
    val planList: SubscriptionPlanList,
    val onClick: ((Any?) -> Unit)? = null,
) : RecyclerView.Adapter<PlanAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple_row, parent, false))

    override fun getItemCount() = planList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // planList supplies both the count and indexed access to each plan.
        val plan = planList[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = plan.planNameEn
        holder.itemView.findViewById<TextView>(R.id.subtitle).text = plan.descriptionEn
        holder.itemView.findViewById<TextView>(R.id.value).text = plan.totalAmount
        // With no onClick a tap does nothing. The listener is set again on every bind, so a reused
        // row reports the plan it now shows.
        holder.itemView.setOnClickListener { onClick?.invoke(plan) }
    }
}
