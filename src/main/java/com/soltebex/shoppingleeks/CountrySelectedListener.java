/*
 * Spinner selection handler that copies the chosen entry from its own list into the idpaisident
 * text field, found through the spinner's root view.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

/**
 * Updates the country identifier field when a country is selected in the spinner.
 */
final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    private List items;

    CountrySelectedListener(final List listItems) {
        this.items = listItems;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        final EditText editText = (EditText) parent.getRootView().findViewById(R.id.idpaisident);
        // The list must hold CharSequence values at the same positions as the spinner's items, or
        // the index lookup or the cast throws.
        editText.setText((CharSequence) this.items.get(position));
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }
}
