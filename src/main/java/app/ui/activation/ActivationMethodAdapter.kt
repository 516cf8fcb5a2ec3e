/*
 * Shows a fixed list of two activation methods. Their title and description strings are read from
 * resources once, when the adapter is built with a `Context`. Each row is inflated into an
 * `ActivationMethodViewHolder` and filled by position.
 */
package app.ui.activation

import com.quadevan.app.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ActivationMethodAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val methods: List<ActivationMethod>

    init {
        // The order of this list sets the row order. The strings come from the `Context` given at
        // construction and are not read again.
        methods = listOf(
            ActivationMethod(
                context.getString(R.string.activation_method_1_title),
                context.getString(R.string.activation_method_1_description)
            ),
            ActivationMethod(
                context.getString(R.string.activation_method_2_title),
                context.getString(R.string.activation_method_2_description)
            )
        )
    }

    public override fun getItemCount(): Int {
        return methods.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activation_method, (parent as ViewGroup), false)
        return ActivationMethodViewHolder(view)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ActivationMethodViewHolder
        val method = this.methods[position] as ActivationMethod
        holder.titleView.setText(method.title)
        holder.descriptionView.setText(method.description)
        // Kind 0 of `FocusChangeListener` ignores focus changes. A new listener is set on every
        // bind.
        holder.itemView.setOnFocusChangeListener(FocusChangeListener(this, position))
    }
}
