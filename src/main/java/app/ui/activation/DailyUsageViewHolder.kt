/*
 * Holds one usage row's CardFormBinding and offers a volume formatter that always uses US number
 * formatting with two decimals.
 */
package app.ui.activation

import androidx.recyclerview.widget.RecyclerView
import app.binding.CardFormBinding
import java.util.Locale

/** One day of eSIM usage: date, total, downlink and uplink (CardFormBinding variant 3). */
class DailyUsageViewHolder(val binding: CardFormBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /** Megabytes as MB below 1024, else GB, e.g. 1536.0 gives "1.50 GB". */
        @JvmStatic
        fun formatVolume(megabytes: Double): String =
            if (megabytes < 1024) String.format(Locale.US, "%.2f MB", megabytes)
            else String.format(Locale.US, "%.2f GB", megabytes / 1024)
    }
}
