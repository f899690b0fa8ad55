/*
 * Keeps the product screen's unit choice in step with a spinner. The selected entry of items goes
 * into the static Producto_EditarInsertar.unitId and into the prod_cunidad field.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

final class UnidadSpinnerListener implements AdapterView.OnItemSelectedListener {
    private Producto_EditarInsertar activ;
    private List items;

    UnidadSpinnerListener(final Producto_EditarInsertar activ, final List items) {

        super();
        this.activ = activ;
        this.items = items;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        final EditText field = (EditText) this.activ.findViewById(R.id.prod_cunidad);
        // position indexes items directly, so items must list the spinner's entries in the same
        // order, and each entry must be a String or the casts throw ClassCastException.
        Producto_EditarInsertar.unitId = (String) this.items.get(position);
        field.setText((CharSequence) this.items.get(position));
    }

    /**
     * Having nothing selected leaves unitId and the field unchanged.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
