package app.ui.activation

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

/**
 * Shows per-day data usage. usages starts empty, and callers fill it in and notify the adapter
 * themselves.
 */
class DailyUsageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val usages = ArrayList<DailyUsage>()

    public override fun getItemCount(): Int {
        return this.usages.size
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(2131558466, (parent as ViewGroup), false)
        // Each required child view is checked in turn. missingId always holds the id currently
        // being checked, so the exception names the first view that is absent. Several views are
        // checked only for presence and are not kept in the binding.
        var missingId = 2131362236
        if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131362236) != null) {
            missingId = 2131362237
            if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131362237) != null) {
                missingId = 2131362238
                if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131362238) != null) {
                    missingId = 2131362248
                    if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131362248) != null) {
                        missingId = 2131362565
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131362565) != null) {
                            missingId = 2131362572
                            if (ViewBindings.findChildViewById<ImageView>(view, 2131362572) != null) {
                                missingId = 2131362650
                                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362650) != null) {
                                    missingId = 2131363220
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131363220) != null) {
                                        missingId = 2131363221
                                        val firstText = ViewBindings.findChildViewById<TextView>(view, 2131363221)
                                        if (firstText != null) {
                                            missingId = 2131363222
                                            val secondText = ViewBindings.findChildViewById<TextView>(view, 2131363222)
                                            if (secondText != null) {
                                                missingId = 2131363243
                                                val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131363243)
                                                if (thirdText != null) {
                                                    missingId = 2131363244
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131363244) != null) {
                                                        missingId = 2131363245
                                                        if (ViewBindings.findChildViewById<TextView>(view, 2131363245) != null) {
                                                            missingId = 2131363246
                                                            val fourthText = ViewBindings.findChildViewById<TextView>(view, 2131363246)
                                                            if (fourthText != null) {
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
        // Reached only when some required child is missing. The exception names the resource of
        // that child.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DailyUsageViewHolder
        val usage = this.usages.get(position)
        val binding = holder.binding
        try {
            // The formats are built on every bind, using the device's default locale for both
            // parsing and output.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            val formattedDate = usage.date
           // For example, "2024-03-05 14:00:00" is shown as "Mar 05, 2024". A date that does not
           // parse, or a parse that returns null, falls back to the raw date string.
           val date = inputFormat.parse(formattedDate)
            if (date != null) {
                (binding.footer as TextView).text = outputFormat.format(date)
            } else (binding.footer as TextView).text = usage.date

        } catch (e: java.lang.Exception) {
            (binding.footer as TextView).text = usage.date
        }

        // Total, downlink and uplink all go through the same formatVolume helper.
        val arrText = usage.totalVolume
        (binding.formView as TextView).text = DailyUsageViewHolder.formatVolume(arrText)
        binding.label.text = DailyUsageViewHolder.formatVolume(usage.downlink)
        (binding.cardView as TextView).text = DailyUsageViewHolder.formatVolume(usage.uplink)
    }
}
