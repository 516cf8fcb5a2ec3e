/*
 * Holds the text view of a date separator row; the adapter writes its label during binding.
 */
package app.calllogs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R

class DateHeaderViewHolder(
    adapter: CallLogsAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val dateLabel: TextView = itemView.findViewById(R.id.dateLabel)
}
