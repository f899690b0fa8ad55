/*
 * Vibrates for 30 ms, then starts Producto_EditarInsertar from the products screen's context.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * Opens the product edit/insert screen with the current provider and empty product and category.
 */
final class MisProductosNewProductListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    MisProductosNewProductListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        Home.vibrator.vibrate(30);
        Intent i = new Intent(activity.context, Producto_EditarInsertar.class);
        // Only proveedorid carries a value; productoid and categoriaid are empty strings and
        // devolveraprod is false.
        i.putExtra("productoid", "");
        i.putExtra("proveedorid", activity.providerUuid);
        i.putExtra("categoriaid", "");
        i.putExtra("devolveraprod", false);
        activity.startActivity(i);
    }
}
