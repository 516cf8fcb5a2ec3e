package countryadapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.credits.ActionClickListener
import com.quadevan.app.R
import com.quadevan.app.data.internationalCalls.network.api.dto.Continent
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import java.util.Locale

/** A continent or country row: flag or continent image, name and rate. */
class ContinentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.icon)
    val title: TextView = view.findViewById(R.id.title)
    val subtitle: TextView = view.findViewById(R.id.subtitle)
    val value: TextView = view.findViewById(R.id.value)

    /** The image named by the server (e.g. "france"), or none when the app has no such drawable. */
    @SuppressLint("DiscouragedApi")
    fun showImage(context: Context, imageName: String) {
        val id = context.resources.getIdentifier(imageName.lowercase(Locale.ROOT), "drawable", context.packageName)
        if (id != 0) icon.setImageResource(id) else icon.setImageDrawable(null)
    }
}

private fun row(parent: ViewGroup) =
    ContinentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple_row, parent, false))

/** Continents of the rates screen; a tap selects one (ActionClickListener 4) and gives it to [listener]. */
class ContinentsAdapter(
    val context: Context,
    var plans: List<Continent>,
    val listener: (Continent) -> Unit,
) : RecyclerView.Adapter<ContinentViewHolder>() {
    constructor(context: Context, listener: (Continent) -> Unit) : this(context, emptyList(), listener)

    var selectedIndex = -1
    var selectedContinent: Continent? = null

    override fun getItemCount() = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent)

    override fun onBindViewHolder(holder: ContinentViewHolder, position: Int) {
        val continent = plans[position]
        holder.title.text = continent.name
        holder.showImage(context, continent.image_name)
        holder.itemView.isSelected = continent == selectedContinent
        holder.itemView.setOnClickListener(ActionClickListener(this, 4, holder, continent))
    }
}

/**
 * Countries with their rates: the data rate per GB in data mode, else the call and message rates.
 * [onClick], when given, receives the tapped country.
 */
class CountriesAdapter(
    val context: Context,
    val isDataMode: Boolean,
    var plans: List<Country> = emptyList(),
    val onClick: ((Country) -> Unit)? = null,
) : RecyclerView.Adapter<ContinentViewHolder>() {
    constructor(context: Context, countries: List<Country>, onClick: (Country) -> Unit) :
        this(context, false, countries, onClick)

    override fun getItemCount() = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent)

    override fun onBindViewHolder(holder: ContinentViewHolder, position: Int) {
        val country = plans[position]
        holder.title.text = country.name
        holder.subtitle.text = "+" + country.country_code
        holder.value.text = if (isDataMode) String.format(Locale.US, "%.2f", country.data_rate)
        else String.format(Locale.US, "%.2f / %.2f", country.call_rate, country.message_rate)
        holder.showImage(context, country.image_name)
        holder.itemView.setOnClickListener { onClick?.invoke(country) }
    }
}
