package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Closes the editor without writing to the database.
 */
final class CancelClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    CancelClickListener(final Producto_EditarInsertar a) {

        super();
        this.activ = a;
    }

    @Override
    public void onClick(final View arg0) {

        this.activ.finish();
    }
}
