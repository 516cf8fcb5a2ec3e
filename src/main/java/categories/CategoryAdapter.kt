/*
 * Builds each row in code as a vertical LinearLayout, with no layout resource. Binding clears the
 * row, adds a header for the category, then adds one indented line per app.
 */
package categories

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialer.ClickDispatcher
import app.presentation.hilt.ActivateActionHandler
import app.ui.listmodels.ActivateCategory
import app.ui.listmodels.AppItem

/**
 * One block per category: its icon and name, then its apps (looked up in categoryMap by name); a
 * tapped app goes to the handler (ClickDispatcher 20).
 */
class CategoryAdapter(
    val categories: List<ActivateCategory>,
    val categoryMap: Map<String, List<AppItem>>,
    val handler: ActivateActionHandler,
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {
    class Holder(val block: LinearLayout) : RecyclerView.ViewHolder(block)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            /**
             * Rows fill the list's width and grow with the number of apps added.
             */
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        val context = holder.block.context
        // 12 dp in pixels. At density 2.0 that is 24 px, and app lines indent by four times that,
        // 96 px.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        // Recycled holders still hold the previous category's views, so those are cleared before
        // the new ones are added.
        holder.block.removeAllViews()
        holder.block.addView(TextView(context).apply {
            text = category.name
            textSize = 18f
            setPadding(pad, pad, pad, pad)
            // The value is used as a drawable resource id beside the text. null becomes 0, which
            // shows no icon.
            setCompoundDrawablesWithIntrinsicBounds(category.imageUrl ?: 0, 0, 0, 0)
            compoundDrawablePadding = pad
        })
        // A category with no entry in the map shows only its header.
        for (app in categoryMap[category.name].orEmpty()) {
            holder.block.addView(TextView(context).apply {
                text = app.name
                setPadding(pad * 4, pad, pad, pad)
                setOnClickListener(ClickDispatcher(20, this@CategoryAdapter.handler, app))
            })
        }
    }
}
