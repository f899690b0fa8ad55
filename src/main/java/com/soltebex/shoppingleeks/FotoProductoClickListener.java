/*
 * When clicked, vibrates for 30 ms, opens hacerFoto with the current static supplierId and
 * editardespues set to true, and closes the product screen.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class FotoProductoClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    FotoProductoClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {
        Home.vibrator.vibrate(30);
        final Intent i = new Intent(this.activ.context, hacerFoto.class);
        i.putExtra("proveedoruuid", Producto_EditarInsertar.supplierId);
        i.putExtra("editardespues", true);
        this.activ.context.startActivity(i);

        // The product screen finishes right after the photo screen is started, so it is no longer
        // open behind it.
        this.activ.finish();
    }
}
