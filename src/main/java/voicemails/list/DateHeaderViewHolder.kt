/*
 * Holds the date header row's text view, looked up once by R.id.timeText, for VoiceMailAdapter to
 * fill.
 */
package voicemails.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

public class DateHeaderViewHolder(
    adapter: VoiceMailAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {


    val dateView: TextView = itemView.findViewById(R.id.timeText)


}
