/*
 * Sends the search field's text to the country adapter's filter after every edit; the
 * before-change and on-change callbacks do nothing.
 */
package app.dialer;

import android.text.Editable;
import android.text.TextWatcher;

import app.countries.adapter.CountryListAdapter;

public final class SearchTextWatcher implements TextWatcher {

    public final int mode;

    public final CountryListAdapter adapter;

    public SearchTextWatcher(CountryListAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                // String.valueOf turns a null Editable into the text "null" rather than throwing.
                adapter.filter(String.valueOf(s));
                return;

            default:
                adapter.filter(String.valueOf(s));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0:
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
        }
    }
}
