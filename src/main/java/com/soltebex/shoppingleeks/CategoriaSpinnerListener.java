package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

/**
 * Keeps the category field in step with the category spinner.
 */
final class CategoriaSpinnerListener implements AdapterView.OnItemSelectedListener {
    private Producto_EditarInsertar activ;
    private List items;

    CategoriaSpinnerListener(final Producto_EditarInsertar p, final List items) {

        super();
        this.activ = p;
        this.items = items;
    }

    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        final EditText c = (EditText) this.activ.findViewById(R.id.prod_ccategoria);
        Producto_EditarInsertar.categoryId = (String) this.items.get(arg2);
        c.setText((CharSequence) this.items.get(arg2));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
