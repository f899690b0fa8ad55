/*
 * Keeps the product screen's supplier choice in step with a spinner. The selected entry of items
 * goes into the static Producto_EditarInsertar.supplierId and into the prod_cproveedor field.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

final class ProveedorSpinnerListener implements AdapterView.OnItemSelectedListener {
    private Producto_EditarInsertar activ;
    private List items;

    ProveedorSpinnerListener(final Producto_EditarInsertar activ, final List items) {

        super();
        this.activ = activ;
        this.items = items;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        final EditText field = (EditText) this.activ.findViewById(R.id.prod_cproveedor);
        // position indexes items directly, so items must follow the spinner's order, and this cast
        // throws ClassCastException if an entry is not a String.
        Producto_EditarInsertar.supplierId = (String) items.get(position);
        field.setText(this.items.get(position).toString());

    }

    /**
     * Having nothing selected leaves supplierId and the field unchanged.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
