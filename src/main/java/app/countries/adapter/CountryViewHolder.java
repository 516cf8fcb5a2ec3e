/*
 * Holds one country row of the list: the adapter that created it and the item binding, whose root
 * view is handed to the RecyclerView base class as the row's view.
 */
package app.countries.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CountryItemBinding;

public final class CountryViewHolder extends RecyclerView.ViewHolder {

    public final CountryListAdapter adapter;

    public final CountryItemBinding binding;

    public CountryViewHolder(CountryListAdapter adapter, CountryItemBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
