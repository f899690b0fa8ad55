/*
 * Holds one Producto_EditarInsertar screen and passes that screen to the static launchCamera
 * helper on every click; the clicked view is not used.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Hands the click to launchCamera.
 */
final class ProductoActionClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProductoActionClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {

        Producto_EditarInsertar.launchCamera(this.activ);

    }
}
