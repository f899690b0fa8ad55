/*
 * Click handler on the provider screen that starts Home_Proveedores_MisProductos, passing only the
 * provider uuid. It launches through the static Home_Proveedores_Proveedor.context rather than the
 * activity it holds, and behaves the same as ProductsLinkListener.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * Opens the provider's my-products screen.
 */
final class ProductsButtonListener implements View.OnClickListener {
    private Home_Proveedores_Proveedor activity;

    ProductsButtonListener(final Home_Proveedores_Proveedor act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        final Intent i = new Intent(Home_Proveedores_Proveedor.context, Home_Proveedores_MisProductos.class);
        i.putExtra("proveedoruuid", activity.providerUuid);
        Home_Proveedores_Proveedor.context.startActivity(i);
    }
}
