/*
 * Looks up a row's title and description text views once, so binding a row only has to set their
 * text.
 */
package app.ui.activation

import com.quadevan.app.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ActivationMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    public final val titleView: TextView
    public final val descriptionView: TextView

    init {
        titleView = view.findViewById(R.id.activationMethodTitle)
        descriptionView = view.findViewById(R.id.activationMethodDescription)
    }
}
