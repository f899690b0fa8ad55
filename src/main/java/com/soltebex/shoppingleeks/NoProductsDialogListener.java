/*
 * Click handler that shows a fixed empty-catalog alert on the static
 * Home_Proveedores_Proveedor.context; the OK button only dismisses it, and the provider passed to
 * the constructor is discarded.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows "no products in the catalog yet" alert dialog.
 */
final class NoProductsDialogListener implements View.OnClickListener {
    NoProductsDialogListener(final Home_Proveedores_Proveedor p) {
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Home_Proveedores_Proveedor.context);
        builder.setMessage("Aún no hay productos en el catálogo").setPositiveButton(Home_Proveedores_Proveedor.context.getString(R.string.OK), null).show();
    }
}
