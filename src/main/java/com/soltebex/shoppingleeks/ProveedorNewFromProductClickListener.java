/*
 * Button handler on the product editor that starts Proveedor_EditarInsertar in insert mode,
 * flagged so the supplier screen knows a product editor opened it.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProveedorNewFromProductClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProveedorNewFromProductClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    /**
     * Opens a new supplier with devolveraprod set. This editor is not finished, so it stays
     * underneath.
     */
    @Override
    public void onClick(final View view) {
        final Intent i = new Intent(this.activ.context, Proveedor_EditarInsertar.class);
        // An empty uuid puts the supplier screen into insert mode, the same as a missing one.
        i.putExtra("proveedoruuid", "");
        i.putExtra("devolveraprod", true);
        this.activ.startActivity(i);
    }
}
