/*
 * Copies the option chosen in a spinner into an EditText; the MenuPopup argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    private EditText target;
    private List options;

    SpinnerSelectListener(MenuPopup parent, EditText target, List options) {
        this.target = target;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // options must hold CharSequence items in the spinner's order, since the position indexes
        // it directly.
        target.setText((CharSequence) options.get(position));
    }

    /**
     * The text stays as it was when nothing is selected.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parentView) {
    }

}
