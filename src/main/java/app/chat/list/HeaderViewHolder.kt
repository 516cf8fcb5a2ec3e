/*
 * Holds a header row's text view, found by id once when the holder is created.
 */
package app.chat.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R

class HeaderViewHolder(adapter: ChatAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headerText: TextView = itemView.findViewById(R.id.textView_header)
}
