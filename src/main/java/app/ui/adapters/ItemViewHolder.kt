/*
 * Holds a list row and caches its item_text TextView, so binding avoids repeated view lookups.
 */
package app.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView = view.findViewById(R.id.item_text)
}
