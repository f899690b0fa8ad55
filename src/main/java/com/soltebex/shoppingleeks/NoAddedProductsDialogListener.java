/*
 * Click handler that pops up an alert with a fixed message about adding catalog products, plus an
 * OK button that only dismisses it. The constructor argument is ignored, and the dialog is built
 * on the static Home_Proveedores_Proveedor.context.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows "no added products yet" alert dialog.
 */
final class NoAddedProductsDialogListener implements View.OnClickListener {
    NoAddedProductsDialogListener(final Home_Proveedores_Proveedor p) {
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Home_Proveedores_Proveedor.context);
        builder.setMessage("Aún no has añadido productos del catálogo, añadelos y pasarán a ser tus habituales, cuando no los necesites prodrás borralos").setPositiveButton(Home_Proveedores_Proveedor.context.getString(R.string.OK), null).show();
    }
}
