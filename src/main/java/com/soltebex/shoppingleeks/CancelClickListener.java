/*
 * Closes the Producto_EditarInsertar screen it was built with when its view is clicked, saving
 * nothing first.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    CancelClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {

        this.activ.finish();
    }
}
