/*
 * When clicked, opens Categoria_EditarInsertar from the product screen, passing an empty
 * categoriauuid and devolveraprod set to true.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class CategoriaNewClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    CategoriaNewClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activ.context, Categoria_EditarInsertar.class);
        intent.putExtra("categoriauuid", "");
        intent.putExtra("devolveraprod", true);
        // The new screen is started through the product screen itself, which stays open
        // underneath.
        this.activ.startActivity(intent);
    }
}
