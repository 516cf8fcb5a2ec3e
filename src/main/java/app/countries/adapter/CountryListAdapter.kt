/*
 * Shows a filterable list of countries, each row with its name, dialing code and flag. `filter`
 * swaps which list `getItemCount` and `onBindViewHolder` read, then redraws every row.
 * `onCreateViewHolder` checks that the row layout has all three child views and wraps them in a
 * `CountryItemBinding` inside a `CountryViewHolder`. Each bound row gets a click listener built
 * for its country.
 */
package app.countries.adapter

import com.quadevan.app.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CountryItemBinding
import app.dialer.ClickDispatcher
import com.quadevan.app.data.internationalCalls.network.api.dto.Country

public class CountryListAdapter(
    val countries: List<Country>,
    val onCountryClick: (Country) -> Unit
)
    :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as the same list as `countries`. It is replaced, never changed in place, by each
     * `filter` call.
     */
    var filteredCountries: List<Country> = countries

    public fun filter(query: String) {
        // An empty query restores the full list. Otherwise a country matches if its name contains
        // the query ignoring case, or its `country_code` contains it as typed. For example, "44"
        // matches a country with code "44".
        filteredCountries =
            if (query.isEmpty()) countries else countries.filter { it.name.contains(query, true) || it.country_code.contains(query) }
        notifyDataSetChanged()
    }

    public override fun getItemCount(): Int {
        return filteredCountries.size
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_country, (parent as ViewGroup), false)
        // `missingId` is set to each id before that id is looked up. When a lookup returns null,
        // the thrown exception names the first absent view.
        var missingId = R.id.codeText
        val codeText = ViewBindings.findChildViewById<TextView>(view, R.id.codeText)
        if (codeText != null) {
            missingId = R.id.flagImage
            val flagImage = ViewBindings.findChildViewById<ImageView>(view, R.id.flagImage)
            if (flagImage != null) {
                missingId = R.id.nameText
                val nameText = ViewBindings.findChildViewById<TextView>(view, R.id.nameText)
                if (nameText != null) {
                    // The layout root must be a `ConstraintLayout`; any other root fails this
                    // cast.
                    val binding = CountryItemBinding(view as ConstraintLayout, codeText, flagImage, nameText)
                    return CountryViewHolder(this, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CountryViewHolder
        val country = filteredCountries[position]
        val binding = holder.binding
        binding.nameText.setText(country.name)
        // A `country_code` of "44" is shown as "+44".
        val concatTwoStrings = "+" + country.country_code
        binding.codeText.setText(concatTwoStrings)

        val imageRes = country.imageResId
        if (imageRes != null) {
            binding.flagImage.setImageResource(imageRes.toInt())
        }
        binding.root.setOnClickListener(ClickDispatcher(1, holder.adapter, country))
    }
}
