/*
 * Shows one card per daily usage record. Each card displays the record's reformatted date and its
 * total, downlink and uplink volumes, formatted through `DailyUsageViewHolder`. Rows are read by
 * position from `usages`, whose size is the row count. Creating a row first checks that every
 * expected child view exists in the inflated layout, then keeps four of the text views in a
 * `CardFormBinding`.
 */
package app.ui.activation

import com.quadevan.app.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.data.eSimData.network.dto.DailyUsage
import app.binding.CardFormBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class DailyUsageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for the rows. It is mutable, so code that changes it must also notify the
     * adapter before the list shows the change.
     */
    val usages = ArrayList<DailyUsage>()

    public override fun getItemCount(): Int {
        return this.usages.size
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_daily_usage, (parent as ViewGroup), false)
        // `missingId` is moved to each id just before that id is looked up. When a lookup fails,
        // it still holds that id, so the exception names the first absent view. The cards, icons,
        // row and labels are only checked for presence; only the four text views reach the
        // binding.
        var missingId = R.id.dailyUsageCard1
        if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.dailyUsageCard1) != null) {
            missingId = R.id.dailyUsageCard2
            if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.dailyUsageCard2) != null) {
                missingId = R.id.dailyUsageCard3
                if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.dailyUsageCard3) != null) {
                    missingId = R.id.dailyUsageCard4
                    if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.dailyUsageCard4) != null) {
                        missingId = R.id.dailyUsageIcon1
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.dailyUsageIcon1) != null) {
                            missingId = R.id.dailyUsageIcon2
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.dailyUsageIcon2) != null) {
                                missingId = R.id.dailyUsageRow
                                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.dailyUsageRow) != null) {
                                    missingId = R.id.dailyUsageLabel
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageLabel) != null) {
                                        missingId = R.id.dailyUsageFirstText
                                        val firstText = ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageFirstText)
                                        if (firstText != null) {
                                            missingId = R.id.dailyUsageSecondText
                                            val secondText = ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageSecondText)
                                            if (secondText != null) {
                                                missingId = R.id.dailyUsageThirdText
                                                val thirdText = ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageThirdText)
                                                if (thirdText != null) {
                                                    missingId = R.id.dailyUsageLabel2
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageLabel2) != null) {
                                                        missingId = R.id.dailyUsageLabel3
                                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageLabel3) != null) {
                                                            missingId = R.id.dailyUsageFourthText
                                                            val fourthText = ViewBindings.findChildViewById<TextView>(view, R.id.dailyUsageFourthText)
                                                            if (fourthText != null) {
                                                                // The layout root must be a `ConstraintLayout`; any
                                                                // other root fails this cast with
                                                                // `ClassCastException`.
                                                                val binding = CardFormBinding(
                                                                    view as ConstraintLayout, firstText,
                                                                    secondText, thirdText, fourthText
                                                                )
                                                                return DailyUsageViewHolder(binding)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DailyUsageViewHolder
        // `position` must be below `usages.size`; `RecyclerView` only asks for positions under
        // `getItemCount`.
        val usage = this.usages.get(position)
        val binding = holder.binding
        try {
            // Both formatters are built on each bind and use the default locale, which decides the
            // month abbreviation. Text in the pattern "yyyy-MM-dd HH:mm:ss" comes out as
            // abbreviated month, two-digit day, a comma and a four-digit year.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            val formattedDate = usage.date
           // `parse` throws when the text does not begin with the input pattern. That exception
           // and a null result both fall back to showing `usage.date` exactly as received.
           val date = inputFormat.parse(formattedDate)
            if (date != null) {
                (binding.footer as TextView).text = outputFormat.format(date)
            } else (binding.footer as TextView).text = usage.date

        } catch (e: java.lang.Exception) {
            (binding.footer as TextView).text = usage.date
        }

        // Total, downlink and uplink each pass through the same `formatVolume` call. The binding
        // fields cast to `TextView` here must really be text views, or binding fails with
        // `ClassCastException`.
        val arrText = usage.totalVolume
        (binding.formView as TextView).text = DailyUsageViewHolder.formatVolume(arrText)
        binding.label.text = DailyUsageViewHolder.formatVolume(usage.downlink)
        (binding.cardView as TextView).text = DailyUsageViewHolder.formatVolume(usage.uplink)
    }
}
