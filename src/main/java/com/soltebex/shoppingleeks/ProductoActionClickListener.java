package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Hands the click to launchCamera.
 */
final class ProductoActionClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProductoActionClickListener(final Producto_EditarInsertar a) {

        super();
        this.activ = a;
    }

    @Override
    public void onClick(final View arg0) {

        Producto_EditarInsertar.launchCamera(this.activ);

    }
}
