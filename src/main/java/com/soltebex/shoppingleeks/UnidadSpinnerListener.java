package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

/**
 * Keeps the unit field in step with the unit spinner.
 */
final class UnidadSpinnerListener implements AdapterView.OnItemSelectedListener {
    private Producto_EditarInsertar activ;
    private List items;

    UnidadSpinnerListener(final Producto_EditarInsertar p, final List items) {

        super();
        this.activ = p;
        this.items = items;
    }

    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        final EditText c = (EditText) this.activ.findViewById(R.id.prod_cunidad);
        Producto_EditarInsertar.unitId = (String) this.items.get(arg2);
        c.setText((CharSequence) this.items.get(arg2));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
